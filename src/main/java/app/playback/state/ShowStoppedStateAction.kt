/*
 * Publishes the stopped layout. The maxi player goes back to its default visibility state, then
 * the mini player is shown visible with playbackActive false.
 */
package app.playback.state

import app.player.ui.PlayerPageStates
import io.reactivex.rxjava3.subjects.BehaviorSubject as BehaviorSubject2

/**
 * Resets the maxi player state and shows the mini player without active playback.
 */
class ShowStoppedStateAction(
    private val maxiState: BehaviorSubject2<PlayerPageStates.MaxiPlayerVisibilityState>,
    private val miniState: BehaviorSubject2<PlayerPageStates.MiniPlayerVisibilityState>
) : () -> Unit {
    override fun invoke() {
        // The maxi state is pushed before the mini state, the reverse of the order in the loading
        // and error actions.
        maxiState.onNext(
            PlayerPageStates.MaxiPlayerVisibilityState()
        )
        miniState.onNext(
            PlayerPageStates.MiniPlayerVisibilityState(
                visible = true,
                playbackActive = false
            )
        )
    }
}
