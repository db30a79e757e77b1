package app.ui.paragraph

import androidx.compose.foundation.ScrollState as L_2

internal class CanScrollForwardPredicate(
    private val scrollState: L_2,
) : () -> Boolean {

    /**
     * Strict less-than, so equal values give false; evaluated afresh on each call.
     */
    override fun invoke(): Boolean = scrollState.value < scrollState.maxValue
}
