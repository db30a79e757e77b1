package app.display

import androidx.compose.ui.unit.Dp

/**
 * Creates a new [DpSize] of [width]x[height] Dp.
 */
public fun DpSize(width: Dp, height: Dp): DpSize {
    // width in the upper 32 bits, height in the lower 32 bits
    val widthBits = width.value.toRawBits().toLong()
    // The mask is needed because toLong sign-extends, so a negative height would set all upper
    // bits and overwrite the width.
    val heightBits = height.value.toRawBits().toLong() and 0xFFFFFFFFL
    // Width needs no mask, since shifting left by 32 drops its sign-extended upper bits.
    return DpSize((widthBits shl 32) or heightBits)
}

/**
 * A two-dimensional size, such as the dimensions of a rectangle.
 */
class DpSize @PublishedApi internal constructor(
    private val packedValue: Long
) {
    /**
     * The horizontal aspect of the size in dp.
     */
    val width: Dp
        get() = Dp(Float.fromBits((packedValue shr 32).toInt()))

    /**
     * The vertical aspect of the size in dp.
     */
    val height: Dp
        get() = Dp(Float.fromBits((packedValue and 0xFFFFFFFFL).toInt()))

    override fun toString(): String = "$width x $height"

    companion object {
        /**
         * A size with zero width and zero height
         */
        val ZERO: DpSize = DpSize(0)
    }
}
