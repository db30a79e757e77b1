/*
 * Puts an already visible maxi player into its visible, unfocused, unexpanded form and then runs
 * the given callback.
 */
package app.playback.state

import androidx.compose.runtime.MutableState
import app.player.ui.PlayerPageStates
import io.reactivex.rxjava3.subjects.BehaviorSubject as BehaviorSubject2

class MaxiHideThenAction(
    private val maxiPlayerVisibilityState: MutableState<PlayerPageStates.MaxiPlayerVisibilityState>,
    private val maxiPlayerVisibilitySubject: BehaviorSubject2<PlayerPageStates.MaxiPlayerVisibilityState>,
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // When the maxi player is hidden, nothing is published and it stays hidden, but the
        // callback below still runs.
        if (maxiPlayerVisibilityState.value.visible) {
            val newState = maxiPlayerVisibilityState.value.copy(visible = true, focused = false, expanded = false)
            // The new state goes only to the subject; the MutableState read above is not written
            // here.
            maxiPlayerVisibilitySubject.publish(newState)
        }
        callback()
    }
}
