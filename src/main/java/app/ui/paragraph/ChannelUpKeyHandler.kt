/*
 * Turns a key event into a launched scroll animation toward one end of the paragraph, picking the
 * end from the key and the timing from the shared scroll-time state.
 */
package app.ui.paragraph

import keyevent.VirtualKeyEvent
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.ScrollState

private class ScrollParagraphOnChannelUpKeyHandler(
    private val scope: CoroutineScope,
    private val state: ScrollState,
    private val scrollDistance: Int,
    private val scrollTime: State<Float>
) : (VirtualKeyEvent) -> Unit {

    override fun invoke(it: VirtualKeyEvent) {
        // Launching keeps the key callback from suspending while the animation runs.
        scope.launch {
            channelUpScrollAnimation(
                state = state,
                key = it,
                scrollDistance = scrollDistance,
                scrollTime = scrollTime
            )
        }
    }
}
