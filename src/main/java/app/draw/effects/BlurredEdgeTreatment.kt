/*
 * Wraps an optional clipping shape for the blur modifiers. Null leaves edges unbounded, and
 * RectangleShape clamps them to the bounds.
 */
package app.draw.effects

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

@Immutable
@JvmInline
value class BlurredEdgeTreatment(val shape: Shape?) {

    companion object {
        val Unbounded: BlurredEdgeTreatment = BlurredEdgeTreatment(null)

        val ClampToEdge: BlurredEdgeTreatment = BlurredEdgeTreatment(RectangleShape)
    }
}
