package text.style

/**
 * Transform to be applied on the text. The transformations are scaleX and skewX.
 *
 * @property scaleX The percentage to use for scaling the text in x-axis.
 * @property skewX The angle to use for tilting the text in the x-axis.
 */
class TextGeometricTransform(
    val scaleX: Float = 1.0f,
    val skewX: Float = 0.0f
) {

    /**
     * Floats are compared with ==, so two transforms are equal only when both scaleX and skewX
     * match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextGeometricTransform) return false
        return scaleX == other.scaleX && skewX == other.skewX
    }

    override fun hashCode(): Int {
        var result = scaleX.hashCode()
        result = 31 * result + skewX.hashCode()
        return result
    }

    override fun toString(): String {
        return "TextGeometricTransform(scaleX=$scaleX, skewX=$skewX)"
    }

    companion object {
        /**
         * Text geometric transform that preserves the geometry of the original text.
         */
        val None = TextGeometricTransform(scaleX = 1f, skewX = 0f)
    }
}
