package scrollable.demo

import androidx.compose.ui.geometry.Offset as f_2

import androidx.compose.foundation.ScrollState as L_2

/**
 * Suspends until scrollToItem returns; scrollState and offset pass through unchanged.
 */
internal suspend fun ScrollableSectionDemo2.Companion.ScrollToStartAction(
    scrollState: L_2,
    offset: f_2
) {
    scrollToItem(scrollState, offset)
}
