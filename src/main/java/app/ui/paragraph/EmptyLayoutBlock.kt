package app.ui.paragraph

import p0.S_2

/**
 * Keeps no state, so one shared instance serves every layout.
 */
internal object EmptyLayoutBlock : (S_2.a_2) -> Unit {

    override fun invoke(placementScope: S_2.a_2) {
        // Nothing is placed.
    }
}
