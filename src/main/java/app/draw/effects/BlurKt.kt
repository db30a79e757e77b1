/*
 * Blurs content with separate horizontal and vertical radii through a graphics layer render
 * effect. The edge treatment's shape decides both the tile mode and whether the layer clips. blur
 * is the equal-radius form.
 */
package app.draw.effects

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun Modifier.blurXY(
    radiusXDp: Dp,
    radiusYDp: Dp,
    edgeTreatment: BlurredEdgeTreatment
): Modifier {
    val tileMode: TileMode
    val shouldClip: Boolean
    // With a shape, tiling is clamped and the layer clips to that shape. Without a shape, tiling
    // is decal, so samples past the edges read as transparent and nothing is clipped.
    if (edgeTreatment.shape != null) {
        tileMode = TileMode.Clamp
        shouldClip = true
    } else {
        tileMode = TileMode.Decal
        shouldClip = false
    }

    // Clipping alone still needs a layer. For example, radii of 0dp and 4dp with ClampToEdge build
    // a layer that clips but has a null render effect.
    return if (radiusXDp > 0.dp && radiusYDp > 0.dp || shouldClip) {
        graphicsLayer {
            val radiusXPx = radiusXDp.toPx()
            val radiusYPx = radiusYDp.toPx()
            renderEffect = if (radiusXPx > 0f && radiusYPx > 0f) {
                BlurEffect(radiusXPx, radiusYPx, tileMode)
            } else {
                null
            }
            shape = edgeTreatment.shape ?: RectangleShape
            clip = shouldClip
        }
    } else {
        this
    }
}

fun Modifier.blur(
    radiusDp: Dp,
    edgeTreatment: BlurredEdgeTreatment = BlurredEdgeTreatment.Unbounded
): Modifier =
    blurXY(radiusDp, radiusDp, edgeTreatment)
