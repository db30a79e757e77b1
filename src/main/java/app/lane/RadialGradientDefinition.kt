/*
 * Describes a radial gradient with offset-color stops, a center given as fractions of the drawn
 * size and a radius scaled by width.
 */
package app.lane

import androidx.compose.ui.graphics.Color

data class RadialGradientDefinition(
    val colors: List<Pair<Float, Color>>,
    val centerX: Float,
    val centerY: Float,
    val radiusX: Float,
    val alpha: Float = 1.0f,
    val scaleX: Float = 1.0f,
    val scaleY: Float = 1.0f,
) : GradientDefinition {

    /**
     * Accepts the stops as an array and turns them into the list form.
     */
    constructor(
        colors: Array<Pair<Float, Color>>,
        centerX: Float,
        centerY: Float,
        radiusX: Float,
        alpha: Float = 1.0f,
        scaleX: Float = 1.0f,
        scaleY: Float = 1.0f,
    ) : this(colors.toList(), centerX, centerY, radiusX, alpha, scaleX, scaleY)
}
