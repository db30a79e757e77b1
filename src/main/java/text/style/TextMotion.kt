package text.style

/**
 * Describes the motion of a piece of text: the [Linearity] of that motion and whether
 * subpixel text positioning is used.
 */
class TextMotion constructor(val linearity: Linearity, val subpixelTextPositioning: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextMotion) return false
        if (linearity != other.linearity) return false
        return subpixelTextPositioning == other.subpixelTextPositioning
    }

    override fun hashCode(): Int {
        var result = linearity.hashCode()
        result = 31 * result + subpixelTextPositioning.hashCode()
        return result
    }

    override fun toString(): String {
        // The match uses equals, so any instance with the same fields as a preset prints that
        // preset's name. For example, TextMotion(Linearity.Fonts, false) prints
        // "TextMotion.Static". Every other pairing, including any with Linearity.None, prints
        // "Invalid".
        return when (this) {
            Static -> "TextMotion.Static"
            Animated -> "TextMotion.Animated"
            else -> "Invalid"
        }
    }

    /**
     * Signals the type of text linearity a piece of text requires.
     */
    @JvmInline
    value class Linearity private constructor(private val value: Int) {
        /**
         * The constructor is private, so these three values are the only Linearity instances. The
         * ints only keep them unequal to one another.
         */
        companion object {
            val Linear = Linearity(1)

            val Fonts = Linearity(2)

            val None = Linearity(3)
        }
    }

    companion object {
        /**
         * Indicates that text uses static motion.
         */
        val Static =
            TextMotion(
                Linearity.Fonts,
                subpixelTextPositioning = false
            )

        /**
         * Indicates that text uses linear animated motion.
         */
        val Animated =
            TextMotion(
                Linearity.Linear,
                subpixelTextPositioning = true
            )
    }
}
