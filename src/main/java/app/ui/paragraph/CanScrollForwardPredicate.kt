package app.ui.paragraph

import w.L_2

internal class CanScrollForwardPredicate(
    private val scrollState: L_2,
) : () -> Boolean {

    /**
     * Strict less-than, so equal values give false; evaluated afresh on each call.
     */
    override fun invoke(): Boolean = scrollState.o() < scrollState.n()
}
