/*
 * Models an image load as a sealed set of states: three objects for empty, loading and error, and
 * two success variants under PainterState that each expose a Painter. One takes a painter as
 * given; the other builds one from a bitmap and also holds an optional color.
 */
package app.lane

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.Painter

sealed class ImageLoadState {
    data object Empty : ImageLoadState()
    data object Loading : ImageLoadState()
    data object Error : ImageLoadState()

    // The image demo's names of the three states (TVImageData.Empty, Loading, Error).
    typealias EmptyState = Empty
    typealias LoadingState = Loading
    typealias ErrorState = Error
    abstract class PainterState : ImageLoadState() {
        abstract val painter: Painter
    }
    /**
     * The internal constructor allows this variant to be built only inside its module.
     */
    data class SuccessResource internal constructor(
        val url: String,
        override val painter: Painter,
    ) : PainterState() {
    }
    data class SuccessImage(
        val url: String,
        val image: ImageBitmap,
        val color: Color?,
    ) : PainterState() {
        /**
         * The painter is built once, when the instance is created.
         */
        override val painter: Painter = DisposableBitmapPainter(image)

        fun startAnimation() {
            (painter as? DisposableBitmapPainter)?.releaseImage()
        }
    }
}
