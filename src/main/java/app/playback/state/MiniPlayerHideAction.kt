/*
 * Resets the mini player to its default state, then publishes the maxi player in its visible,
 * unfocused, unexpanded form, built from its current MutableState value, and finally runs the
 * callback. All three steps run on every call.
 */
package app.playback.state

import androidx.compose.runtime.MutableState
import app.player.ui.PlayerPageStates
import io.reactivex.rxjava3.subjects.BehaviorSubject as BehaviorSubject2

class MiniPlayerHideAction(
    private val miniPlayerVisibilitySubject: BehaviorSubject2<PlayerPageStates.MiniPlayerVisibilityState>,
    private val maxiPlayerVisibilitySubject: BehaviorSubject2<PlayerPageStates.MaxiPlayerVisibilityState>,
    private val maxiPlayerVisibilityState: MutableState<PlayerPageStates.MaxiPlayerVisibilityState>,
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // The mini reset is published before the maxi change, and both are published before the
        // callback runs.
        miniPlayerVisibilitySubject.publish(PlayerPageStates.MiniPlayerVisibilityState())
        maxiPlayerVisibilitySubject.publish(
            maxiPlayerVisibilityState.value.copy(visible = true, focused = false, expanded = false)
        )
        callback()
    }
}
