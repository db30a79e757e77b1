package app.ui.paragraph

import androidx.compose.runtime.State as j1_2
import keyevent.VirtualKeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.ScrollState as L_2

internal class ScrollClickListener(
    private val scope: CoroutineScope,
    private val scrollState: L_2,
    private val page: Int,
    private val fraction: j1_2<Float>,
) : (VirtualKeyEvent) -> Unit {

    /**
     * Each press launches a separate coroutine, and unlike the other listeners this one forwards
     * the event.
     */
    override fun invoke(event: VirtualKeyEvent) {
        scope.launch { ScrollToPageCoroutine(scrollState, event, page, fraction) }
    }
}
