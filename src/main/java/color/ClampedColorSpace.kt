/*
 * Keeps every XYZ component within -2 to 2. Both conversions clamp the caller's array in place and
 * return that same array. The other methods clamp their scalar inputs before packing them or
 * building a color.
 */
package color

import graphics.ColorConversions
import math.MathUtils

internal class ClampedColorSpace(name: String, id: Int) : ColorSpace(
    name = name,
    model = ColorModel.Xyz,
    id = id
) {

    /**
     * Limits a value to -2..2 through MathUtils, so 3.5 becomes 2.0 and -7 becomes -2.0.
     */
    private fun Float.clamp() = MathUtils.clamp(this, -2.0f, 2.0f)

    override fun getMinValue(component: Int) = -2.0f

    override fun getMaxValue(component: Int) = 2.0f

    override fun toXyz(v: FloatArray): FloatArray {
        // Writes back into the passed array, so the caller sees the clamped values too.
        v[0] = v[0].clamp()
        v[1] = v[1].clamp()
        v[2] = v[2].clamp()
        return v
    }

    override fun fromXyz(v: FloatArray): FloatArray {
        v[0] = v[0].clamp()
        v[1] = v[1].clamp()
        v[2] = v[2].clamp()
        return v
    }

    // Packs the clamped first component into the high 32 bits and the second into the low 32 bits
    override fun toXy(v0: Float, v1: Float, v2: Float): Long {
        val x = v0.clamp()
        val y = v1.clamp()
        // The mask stops a negative y from sign-extending into the high half, where it would
        // overwrite x's bits in the OR.
        return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
    }

    override fun toZ(v0: Float, v1: Float, v2: Float) = v2.clamp()

    /**
     * Only x, y and z are clamped; alpha is passed through unchanged.
     */
    override fun xyzaToColor(x: Float, y: Float, z: Float, a: Float, colorSpace: ColorSpace): Long =
        ColorConversions.color(x.clamp(), y.clamp(), z.clamp(), a, colorSpace)
}
