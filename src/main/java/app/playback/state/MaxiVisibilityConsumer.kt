/*
 * Observes focus events and, while the maxi player is not visible, publishes a mini player state
 * whose first flag is true and second is false; the event's own content is never read.
 */
package app.playback.state

import androidx.compose.runtime.MutableState
import app.player.ui.PlayerPageStates
import app.navigation.layer.FocusComponent as ListProps
import events.EventObserver
import io.reactivex.rxjava3.subjects.BehaviorSubject as BehaviorSubject2

class MaxiVisibilityConsumer(
    private val maxiPlayerVisibilityState: MutableState<PlayerPageStates.MaxiPlayerVisibilityState>,
    private val miniPlayerVisibilitySubject: BehaviorSubject2<PlayerPageStates.MiniPlayerVisibilityState>
) : EventObserver<ListProps> {
    override fun onEvent(propsList: ListProps) {
        // While the maxi player is visible, the event is dropped and nothing is published.
        if (!maxiPlayerVisibilityState.value.visible) {
            val miniPlayerState = PlayerPageStates.MiniPlayerVisibilityState(true, false)
            miniPlayerVisibilitySubject.publish(miniPlayerState)
        }
    }
}
