/*
 * Draws a source rectangle of an ImageBitmap, scaled to the current draw size, using the alpha and
 * color filter that Compose hands to the painter. releaseImage clears the bitmap, and onDraw draws
 * nothing after that. The intrinsic size is the source rectangle's size. Equality and hashing use
 * the bitmap, offset, size and filter quality but leave out alpha and color filter.
 */
package app.lane

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize
import kotlin.math.roundToInt

/**
 * srcSize defaults to the whole bitmap and is read from the constructor argument, before the field
 * below is assigned.
 */
internal class DisposableBitmapPainter(
        imageBitmap: ImageBitmap,
        private val srcOffset: IntOffset = IntOffset.Zero,
        private val srcSize: IntSize = IntSize(imageBitmap.width, imageBitmap.height)
) : Painter() {
    private val imageSize: IntSize
    private var alpha: Float = 1.0f
    /**
     * Nullable so that releaseImage can drop the bitmap, while srcOffset and srcSize keep the
     * rectangle.
     */
    private var imageBitmap: ImageBitmap?
    private var colorFilter: ColorFilter? = null
    /**
     * No method here changes it, so every draw uses Low.
     */
    private var filterQuality: FilterQuality = FilterQuality.Low


    /**
     * require in checkSourceRect throws IllegalArgumentException for a bad rectangle, so
     * construction fails before the painter can be used.
     */
    init {
        this.imageBitmap = imageBitmap
        imageSize = checkSourceRect(imageBitmap, srcOffset, srcSize)
    }

    /**
     * Returning true tells Painter that alpha is applied inside onDraw, not through a separate
     * layer.
     */
    override fun applyAlpha(alpha: Float): Boolean {
        this.alpha = alpha
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        this.colorFilter = colorFilter
        return true
    }

    override val intrinsicSize: Size
        get() = imageSize.toSize()

    /**
     * The destination size is the draw area rounded per axis, e.g. 99.6 x 50.4 becomes 100 x 50.
     */
    override fun DrawScope.onDraw() {
        imageBitmap?.let {
            drawImage(
                it,
                srcOffset = srcOffset,
                srcSize = srcSize,
                dstSize = IntSize(size.width.roundToInt(), size.height.roundToInt()),
                alpha = alpha,
                colorFilter = colorFilter,
                filterQuality = filterQuality
            )
        }
    }

    /**
     * Drops the reference to the image; nothing is drawn afterwards.
     */
    fun releaseImage() {
        imageBitmap = null
    }

    /**
     * Offsets must be non-negative and the size must lie within the bitmap's dimensions: for a 100
     * x 80 bitmap, 100 x 80 passes and 120 x 80 fails.
     */
    private fun checkSourceRect(image: ImageBitmap, srcOffset: IntOffset, srcSize: IntSize): IntSize {
        require(srcOffset.x >= 0 && srcOffset.y >= 0 &&
                srcSize.width >= 0 && srcSize.height >= 0 &&
                srcSize.width <= image.width &&
                srcSize.height <= image.height
        )
        return srcSize
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DisposableBitmapPainter) return false
        if (imageBitmap != other.imageBitmap) return false
        if (srcOffset != other.srcOffset) return false
        if (srcSize != other.srcSize) return false
        if (filterQuality != other.filterQuality) return false
        return true
    }

    override fun hashCode(): Int {
        var result = imageBitmap?.hashCode() ?: 0
        result = 31 * result + srcOffset.hashCode()
        result = 31 * result + srcSize.hashCode()
        result = 31 * result + filterQuality.hashCode()
        return result
    }

    override fun toString(): String {
        return "DisposableBitmapPainter(image=$imageBitmap, srcOffset=$srcOffset, srcSize=$srcSize, filterQuality=$filterQuality)"
    }
}
