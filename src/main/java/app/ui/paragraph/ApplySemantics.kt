/*
 * Forwards each widgets argument, together with the stored measurer, to N_2.a.
 */
package app.ui.paragraph

import N0.K_2
import N0.N_2
import v0.x_2

class ApplySemantics(
    private val measurer: K_2,
) : (x_2) -> Unit {
    override fun invoke(widgets: x_2) {
        N_2.a(widgets, measurer)
    }
}
