/*
 * Holds one fixed scroll request and, when invoked, passes the stored state, the offset and 200f
 * to ScrollableSectionDemo2.scrollTo.
 */
package scrollable.demo

import androidx.compose.ui.geometry.Offset
import androidx.compose.foundation.ScrollState

class ScrollableSectionScrollBy200(
    private val offset: Offset,
    private val scrollState: ScrollState,
) {
    suspend operator fun invoke() {
        ScrollableSectionDemo2.scrollTo(scrollState, offset, 200.0.toFloat())
    }
}
