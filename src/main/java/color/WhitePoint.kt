/*
 * Holds a chromaticity pair and can rebuild XYZ with Y fixed at 1.
 */
package color

class WhitePoint(val x: Float, val y: Float) {

    /**
     * Normalizes tristimulus values by their sum, so (0.5, 1, 0.5) gives x = 0.25 and y = 0.5.
     */
    constructor(x: Float, y: Float, z: Float) : this(
        x = x / (x + y + z),
        y = y / (x + y + z)
    )

    fun toXyz(): FloatArray = floatArrayOf(x / y, 1.0f, (1.0f - x - y) / y)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WhitePoint) return false

        // compareTo makes NaN equal NaN and keeps 0.0 and -0.0 distinct, matching Float.hashCode.
        if (x.compareTo(other.x) != 0) return false
        if (y.compareTo(other.y) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = x.hashCode()
        result = 31 * result + y.hashCode()
        return result
    }

    override fun toString(): String = "WhitePoint(x=$x, y=$y)"
}
