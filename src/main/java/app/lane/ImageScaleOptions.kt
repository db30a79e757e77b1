/*
 * Image scaling request: optional width and height, and an aspect ratio defaulting to Keep.
 */
package app.lane

import app.display.DpSize
import androidx.compose.ui.unit.Dp
import de.meldalio.android.compose.foundation.ScaleAspectRatio

data class ImageScaleOptions(
    val width: Dp? = null,
    val height: Dp? = null,
    val aspectRatio: ScaleAspectRatio = ScaleAspectRatio.Keep
) {
    /**
     * Takes both dimensions from a DpSize.
     */
    constructor(
        size: DpSize,
        aspectRatio: ScaleAspectRatio = ScaleAspectRatio.Keep
    ) : this(size.width, size.height, aspectRatio)
}
