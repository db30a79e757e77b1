/*
 * Publishes an error layout: first a default mini player state, then a visible maxi player without
 * post-roll, with translucentContainerAlpha 4 and the numeric pin block set. These are the same
 * two states that ShowLoadingStateAction publishes.
 */
package app.playback.state

import app.player.ui.PlayerPageStates
import io.reactivex.rxjava3.subjects.BehaviorSubject as BehaviorSubject2

/**
 * Resets the mini player state and shows the maxi player with pin block.
 */
class ShowErrorStateAction(
    private val miniState: BehaviorSubject2<PlayerPageStates.MiniPlayerVisibilityState>,
    private val maxiState: BehaviorSubject2<PlayerPageStates.MaxiPlayerVisibilityState>
) : () -> Unit {
    override fun invoke() {
        miniState.onNext(
            PlayerPageStates.MiniPlayerVisibilityState()
        )
        maxiState.onNext(
            PlayerPageStates.MaxiPlayerVisibilityState(
                visible = true,
                postRollVisible = false,
                translucentContainerAlpha = 4L,
                numericPinBlocked = true
            )
        )
    }
}
