package app.ui.paragraph

import N0.e_2

/**
 * Keeps no state, so one shared instance serves every use.
 */
internal object EmptyConstraintBlock : (e_2) -> Unit {

    override fun invoke(constraintScope: e_2) {
        // No constraints are added.
    }
}
