/*
 * Describes a vertical gradient as a list of (position, color) stops plus one alpha for the whole
 * gradient, with equality and hashing based on both.
 */
package app.lane

import androidx.compose.ui.graphics.Color

class VerticalGradient(
    val colors: List<Pair<Float, Color>>,
    val alpha: Float = 1f,
) : GradientDefinition {
    /**
     * Turns inline stops into a list, so callers can pass pairs directly instead of building a
     * list.
     */
    constructor(vararg colors: Pair<Float, Color>, alpha: Float = 1f) : this(
        colors.toList(),
        alpha
    )

    /** The stops as list test 03 names them, fully opaque. */
    constructor(colorStops: List<Pair<Float, Color>>) : this(colors = colorStops, alpha = 1f)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VerticalGradient) return false

        if (colors != other.colors) return false
        if (alpha.compareTo(other.alpha) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines both fields with the usual 31 multiplier, so gradients that are equal under
        // equals get the same hash.
        var result = colors.hashCode()
        result = 31 * result + alpha.hashCode()
        return result
    }

    override fun toString() = "VerticalGradientDefinition(colors=$colors, alpha=$alpha)"
}
