/*
 * Scales content through a graphics layer, with a uniform shorthand. When both factors are exactly
 * 1, no layer is added.
 */
package app.draw.effects

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

fun Modifier.scaleUniform(scale: Float): Modifier =
    scale(scale, scale)

fun Modifier.scale(scaleX: Float, scaleY: Float): Modifier =
    if (scaleX == 1f && scaleY == 1f) this
    else this.graphicsLayer(
            scaleX = scaleX,
            scaleY = scaleY
        )
