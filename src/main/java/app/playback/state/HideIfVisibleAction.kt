/*
 * When the Compose-held maxi state is visible, republishes it through the subject with post-roll
 * and pin block cleared. The callback runs in either case.
 */
package app.playback.state

import app.player.ui.PlayerPageStates
import io.reactivex.rxjava3.subjects.BehaviorSubject as BehaviorSubject2

/**
 * When the maxi player is visible, clears its post-roll and pin-block flags; always calls [onHidden].
 */
class HideIfVisibleAction(
    private val state: androidx.compose.runtime.MutableState<PlayerPageStates.MaxiPlayerVisibilityState>,
    private val maxiState: BehaviorSubject2<PlayerPageStates.MaxiPlayerVisibilityState>,
    private val onHidden: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // A hidden state publishes nothing, so the subject keeps its last value.
        if (state.value.visible) {
            maxiState.onNext(
                state.value.copy(
                    visible = true,
                    postRollVisible = false,
                    numericPinBlocked = false
                )
            )
        }
        onHidden()
    }
}
