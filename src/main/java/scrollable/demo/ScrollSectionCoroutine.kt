/*
 * Delegates scrolling to ScrollableSectionDemo2.scrollTo with the scroll state, offset and a fixed
 * 400f.
 */
package scrollable.demo

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.geometry.Offset

suspend fun ScrollSectionCoroutine(offset: Offset, scrollState: ScrollState) =
    ScrollableSectionDemo2.scrollTo(scrollState, offset, 400f)
