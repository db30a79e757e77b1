package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.foundation.ScrollState

/**
 * Whether the scroll position is past [threshold].
 */
internal class ScrollPastThresholdPredicate(
    private val scrollState: ScrollState,
    private val threshold: Float,
) : () -> Boolean {
    /**
     * The comparison is strict, so a position exactly at threshold gives false. The value is in
     * pixels.
     */
    override fun invoke(): Boolean = scrollState.value > threshold
}
