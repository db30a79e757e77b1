package app.ui.paragraph

import Me.M_2
import Me.i_2
import androidx.compose.foundation.ScrollState as L_2
import x.z_2

/**
 * Release listener for the DOWN key, launched so the call can suspend.
 */
internal class ScrollForwardClickListener(
    private val scope: M_2,
    private val scrollState: L_2,
) : (F5.b_2) -> Unit {
    override fun invoke(key: F5.b_2) {
        // Stop any running scroll when the key is released
        val stopScroll: suspend M_2.() -> Unit = {
            z_2.e(scrollState)
        }
        i_2.d(scope, null, null, stopScroll, 3, null)
    }
}
