package scrollable.demo

import b0.f_2

import w.L_2

/**
 * Suspends until scrollToItem returns; scrollState and offset pass through unchanged.
 */
internal suspend fun ScrollableSectionDemo2.Companion.ScrollToStartAction(
    scrollState: L_2,
    offset: f_2
) {
    scrollToItem(scrollState, offset)
}
