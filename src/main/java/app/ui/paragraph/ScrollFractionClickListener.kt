/*
 * Key-event handler that ignores the event and launches ScrollFractionSuspend, scrolling by
 * fraction pixels over page milliseconds. Here fraction is a plain Float, not a State.
 */
package app.ui.paragraph

import keyevent.VirtualKeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.ScrollState

internal class ScrollFractionClickListener(
    private val scope: CoroutineScope,
    private val scrollState: ScrollState,
    private val fraction: Float,
    private val page: Int,
) : (VirtualKeyEvent) -> Unit {

    override fun invoke(event: VirtualKeyEvent) {
        scope.launch { ScrollFractionSuspend(scrollState, fraction, page) }
    }
}
