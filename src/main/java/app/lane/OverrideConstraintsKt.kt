/*
 * Chains a ConstraintsLayoutModifier that overrides the incoming size constraints and aligns the
 * content within them.
 */
package app.lane

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

fun Modifier.overrideConstraints(width: Dp? = Dp.Infinity, height: Dp? = Dp.Infinity, alignment: Alignment = Alignment.TopStart): Modifier {
    return this then ConstraintsLayoutModifier(height, width, alignment)
}
