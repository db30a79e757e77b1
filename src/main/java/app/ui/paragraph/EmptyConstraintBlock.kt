package app.ui.paragraph

import N0.ConstraintScope

/**
 * Constraint block that applies no constraints at all.
 */
private object EmptyConstraintBlock : (ConstraintScope) -> Unit {

    override fun invoke(constrainAs: ConstraintScope) = Unit
}
