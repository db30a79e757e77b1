package scrollable.demo

import androidx.compose.ui.geometry.Offset
import androidx.compose.foundation.ScrollState as L_2

class ScrollableSectionScrollBy200(
    private val offset: Offset,
    private val scrollState: L_2,
) {
    suspend operator fun invoke() {
        // Suspends until scrollTo returns, always passing 200f as the third argument.
        ScrollableSectionDemo2.scrollTo(scrollState, offset, 200.0.toFloat())
    }
}
