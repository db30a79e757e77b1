/*
 * Launches a scroll back to the paragraph's start for each key event, passing the scroll-time
 * state through unread so that its current value applies when the animation starts.
 */
package app.ui.paragraph

import keyevent.VirtualKeyEvent
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.ScrollState

private class ScrollParagraphToHeadOnKeyHandler(
    private val scope: CoroutineScope,
    private val state: ScrollState,
    private val scrollDistance: Int,
    private val scrollTime: State<Float>
) : (VirtualKeyEvent) -> Unit {

    override fun invoke(it: VirtualKeyEvent) {
        // The key event itself is not used here.
        scope.launch {
            scrollHeadAnimation(
                state = state,
                scrollDistance = scrollDistance,
                scrollTime = scrollTime
            )
        }
    }
}
