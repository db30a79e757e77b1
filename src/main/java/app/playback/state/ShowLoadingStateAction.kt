/*
 * Publishes a loading layout. The mini player goes back to its default state first, then the maxi
 * player is shown without post-roll, with translucentContainerAlpha 4 and the numeric pin block
 * on. Both are fixed values, not copies of the current state.
 */
package app.playback.state

import app.player.ui.PlayerPageStates
import io.reactivex.rxjava3.subjects.BehaviorSubject as BehaviorSubject2

/**
 * Resets the mini player state and shows the maxi player with pin block.
 */
class ShowLoadingStateAction(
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
