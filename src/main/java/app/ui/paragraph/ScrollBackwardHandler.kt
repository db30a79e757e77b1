/*
 * Maps a key event to a launched backward scroll of fixed distance and duration; the event's
 * contents are ignored.
 */
package app.ui.paragraph

import keyevent.VirtualKeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.ScrollState

private class ScrollBackwardOnKeyHandler(
    private val scope: CoroutineScope,
    private val state: ScrollState,
    private val delta: Float,
    private val durationMillis: Int
) : (VirtualKeyEvent) -> Unit {

    override fun invoke(it: VirtualKeyEvent) {
        // Each press launches a coroutine, and a newer scroll on the same state cancels one still
        // running.
        scope.launch {
            scrollBackwardAnimation(
                state = state,
                delta = delta,
                durationMillis = durationMillis
            )
        }
    }
}
