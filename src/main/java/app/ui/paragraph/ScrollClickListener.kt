/*
 * Key-event handler that launches ScrollToPageCoroutine in the given scope, which animates to
 * maxValue over page × (1 − fraction) milliseconds. The event is passed along but doesn't affect
 * the scroll.
 */
package app.ui.paragraph

import androidx.compose.runtime.State
import keyevent.VirtualKeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.ScrollState

internal class ScrollClickListener(
    private val scope: CoroutineScope,
    private val scrollState: ScrollState,
    private val page: Int,
    private val fraction: State<Float>,
) : (VirtualKeyEvent) -> Unit {

    override fun invoke(event: VirtualKeyEvent) {
        scope.launch { ScrollToPageCoroutine(scrollState, event, page, fraction) }
    }
}
