/*
 * Suspending companion action that passes its scroll state and offset straight to scrollToItem and
 * returns when that call does.
 */
package scrollable.demo

import androidx.compose.ui.geometry.Offset

import androidx.compose.foundation.ScrollState

internal suspend fun ScrollableSectionDemo2.Companion.ScrollToStartAction(
    scrollState: ScrollState,
    offset: Offset
) {
    scrollToItem(scrollState, offset)
}
