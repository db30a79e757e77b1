/*
 * Horizontal gradient data: float-and-color pairs and an alpha that defaults to 1.
 */
package app.lane

import androidx.compose.ui.graphics.Color

data class HorizontalGradientDefinition(
    val colors: List<Pair<Float, Color>>,
    val alpha: Float = 1f,
) : GradientDefinition {

    /**
     * Vararg form; the pairs keep the order they were passed in.
     */
    constructor(
        vararg colors: Pair<Float, Color>,
        alpha: Float = 1f,
    ) : this(
        colors = colors.toList(),
        alpha = alpha,
    )

}
