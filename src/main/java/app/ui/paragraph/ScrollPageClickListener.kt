/*
 * Key-event handler that ignores the event and launches ScrollPageSuspend, animating to maxValue
 * over page × (1 − fraction) milliseconds. For example, page 400 and fraction 0.25 take 300 ms.
 */
package app.ui.paragraph

import androidx.compose.runtime.State
import keyevent.VirtualKeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.ScrollState

internal class ScrollPageClickListener(
    private val scope: CoroutineScope,
    private val scrollState: ScrollState,
    private val page: Int,
    private val fraction: State<Float>,
) : (VirtualKeyEvent) -> Unit {

    override fun invoke(event: VirtualKeyEvent) {
        scope.launch { ScrollPageSuspend(scrollState, page, fraction) }
    }
}
