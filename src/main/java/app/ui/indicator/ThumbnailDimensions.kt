package app.ui.indicator

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Sizes of [ThumbnailTile]: the tile shows one 320 x 180 pixel thumbnail at 160 x 90 dp.
 */
object ThumbnailDimensions {
    val spacing: Dp = 12.dp / 2
    val tileWidth: Dp = 320.dp / 2
    val tileHeight: Dp = 180.dp / 2
    const val maxImageWidth: Int = 320
    const val maxImageHeight: Int = 180
}
