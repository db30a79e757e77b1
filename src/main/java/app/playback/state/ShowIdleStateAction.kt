package app.playback.state

import app.player.ui.PlayerPageStates
import io.reactivex.rxjava3.subjects.BehaviorSubject as BehaviorSubject2

/**
 * Shows the maxi player without post-roll, leaving the other flags at their defaults.
 */
class ShowIdleStateAction(
    private val maxiState: BehaviorSubject2<PlayerPageStates.MaxiPlayerVisibilityState>
) : () -> Unit {
    override fun invoke() {
        // Unlike the loading and error states, translucentContainerAlpha and numericPinBlocked
        // keep their defaults.
        maxiState.onNext(
            PlayerPageStates.MaxiPlayerVisibilityState(
                visible = true,
                postRollVisible = false
            )
        )
    }
}
