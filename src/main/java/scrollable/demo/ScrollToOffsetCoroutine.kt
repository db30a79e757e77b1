package scrollable.demo

import androidx.compose.ui.geometry.Offset as f_2
import androidx.compose.foundation.ScrollState as L_2

internal class ScrollToOffsetCoroutine(
    private val scrollState: L_2,
    private val offset: f_2,
) {
    /**
     * Suspends until scrollToItem returns for the stored offset.
     */
    public suspend fun run(): Unit {
        scrollToItem(
            scrollState,
            scrollableOffset = offset,
        )
    }
}
