package app.ui.paragraph

import androidx.compose.runtime.State as j1_2
import keyevent.VirtualKeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.ScrollState as L_2

internal class ScrollPageClickListener(
    private val scope: CoroutineScope,
    private val scrollState: L_2,
    private val page: Int,
    private val fraction: j1_2<Float>,
) : (VirtualKeyEvent) -> Unit {

    /**
     * fraction is read only when the coroutine runs, so updates made before then are used.
     */
    override fun invoke(event: VirtualKeyEvent) {
        scope.launch { ScrollPageSuspend(scrollState, page, fraction) }
    }
}
