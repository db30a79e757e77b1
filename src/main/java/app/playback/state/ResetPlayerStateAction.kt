package app.playback.state

import app.player.ui.PlayerPageStates
import io.reactivex.rxjava3.subjects.BehaviorSubject as BehaviorSubject2

/**
 * Resets the maxi player visibility state to its defaults.
 */
class ResetPlayerStateAction(
    private val maxiState: BehaviorSubject2<PlayerPageStates.MaxiPlayerVisibilityState>
) : () -> Unit {
    override fun invoke() {
        // A fresh default instance replaces the previous state, so no earlier flag carries over.
        maxiState.onNext(
            PlayerPageStates.MaxiPlayerVisibilityState()
        )
    }
}
