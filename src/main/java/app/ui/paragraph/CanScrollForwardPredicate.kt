/*
 * Tells whether the scroll state has room left to scroll forward; it is false at the end, and also
 * when maxValue is zero.
 */
package app.ui.paragraph

import androidx.compose.foundation.ScrollState

internal class CanScrollForwardPredicate(
    private val scrollState: ScrollState,
) : () -> Boolean {

    override fun invoke(): Boolean = scrollState.value < scrollState.maxValue
}
