/*
 * For each key event, launches a coroutine that stops whatever scroll is in progress on the state.
 */
package app.ui.paragraph

import keyevent.VirtualKeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.ScrollState

private class ScrollParagraphToStartOnKeyHandler(
    private val scope: CoroutineScope,
    private val state: ScrollState
) : (VirtualKeyEvent) -> Unit {

    override fun invoke(it: VirtualKeyEvent) {
        // Launched because stopping a scroll suspends.
        scope.launch {
            ScrollToStartSuspend(state = state)
        }
    }
}
