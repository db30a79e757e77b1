/*
 * Adds a clipped graphics layer for opacity, unless alpha is exactly 1.
 */
package app.draw.effects

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

fun Modifier.alpha(alpha: Float): Modifier =
    if (alpha == 1f) this else graphicsLayer(alpha = alpha, clip = true)
