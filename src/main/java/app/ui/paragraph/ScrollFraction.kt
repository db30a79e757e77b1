/*
 * Reports scroll position as value over maxValue, from 0 to 1, or 0 when maxValue is 0. For
 * example, 150 of 600 gives 0.25.
 */
package app.ui.paragraph

import androidx.compose.foundation.ScrollState

internal class ScrollFraction(
    private val state: ScrollState,
) : () -> Float {
    override fun invoke(): Float {
        val scrollState = state
        val maxScrollDistance = scrollState.maxValue
        return if (maxScrollDistance > 0) scrollState.value.toFloat() / maxScrollDistance else 0f
    }
}
