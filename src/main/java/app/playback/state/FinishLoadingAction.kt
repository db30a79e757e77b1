/*
 * Ends a loading phase. It pushes a default mini player state, then a visible maxi state, and then
 * runs the callback. The maxi state is built from the Compose-held value with post-roll and pin
 * block cleared, and both subjects are updated before the callback runs.
 */
package app.playback.state

import app.player.ui.PlayerPageStates
import io.reactivex.rxjava3.subjects.BehaviorSubject as BehaviorSubject2

/**
 * Resets the mini player state, shows the maxi player without post-roll and pin block,
 * then calls [onFinished].
 */
class FinishLoadingAction(
    private val miniState: BehaviorSubject2<PlayerPageStates.MiniPlayerVisibilityState>,
    private val maxiState: BehaviorSubject2<PlayerPageStates.MaxiPlayerVisibilityState>,
    private val maxiStateStore: androidx.compose.runtime.MutableState<PlayerPageStates.MaxiPlayerVisibilityState>,
    private val onFinished: () -> Unit
) : () -> Unit {
    override fun invoke() {
        miniState.onNext(
            PlayerPageStates.MiniPlayerVisibilityState()
        )
        // copy keeps every other field of the stored state, such as translucentContainerAlpha, and
        // changes only these three.
        maxiState.onNext(
            maxiStateStore.value.copy(
                visible = true,
                postRollVisible = false,
                numericPinBlocked = false
            )
        )
        onFinished()
    }
}
