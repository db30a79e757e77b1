/*
 * Wraps scrollToItem as a suspend run method, passing the stored scroll state and the stored
 * offset as scrollableOffset.
 */
package scrollable.demo

import androidx.compose.ui.geometry.Offset
import androidx.compose.foundation.ScrollState

internal class ScrollToOffsetCoroutine(
    private val scrollState: ScrollState,
    private val offset: Offset,
) {
    public suspend fun run(): Unit {
        scrollToItem(
            scrollState,
            scrollableOffset = offset,
        )
    }
}
