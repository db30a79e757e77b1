/*
 * Key-event handler that ignores the event and launches ScrollToStartSuspend on the given scroll
 * state, within the given coroutine scope.
 */
package app.ui.paragraph

import keyevent.VirtualKeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.ScrollState

internal class ScrollToStartClickListener(
    private val scope: CoroutineScope,
    private val scrollState: ScrollState,
) : (VirtualKeyEvent) -> Unit {

    override fun invoke(event: VirtualKeyEvent) {
        scope.launch { ScrollToStartSuspend(scrollState) }
    }
}
