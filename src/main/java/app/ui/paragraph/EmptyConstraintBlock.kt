package app.ui.paragraph

import androidx.constraintlayout.compose.ConstrainScope as ConstraintScope

/**
 * Constraint block that applies no constraints at all.
 * Keeps no state, so one shared instance serves every use.
 */
internal object EmptyConstraintBlock : (ConstraintScope) -> Unit {

    override fun invoke(constrainAs: ConstraintScope) = Unit
}
