package scrollable.demo

import b0.f_2
import w.L_2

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
