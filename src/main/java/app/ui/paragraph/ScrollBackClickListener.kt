/*
 * Key-event handler that ignores the event and launches ScrollBackSuspend in the given scope,
 * scrolling back by delta pixels over duration milliseconds.
 */
package app.ui.paragraph

import keyevent.VirtualKeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.ScrollState

internal class ScrollBackClickListener(
    private val scope: CoroutineScope,
    private val scrollState: ScrollState,
    private val delta: Float,
    private val duration: Int,
) : (VirtualKeyEvent) -> Unit {

    override fun invoke(event: VirtualKeyEvent) {
        scope.launch { ScrollBackSuspend(scrollState, delta, duration) }
    }
}
