package dimension

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The size an image is laid out at. */
data class ImageDimension(val width: Dp, val height: Dp) {
    companion object {
        val Zero = ImageDimension(0.dp, 0.dp)
    }
}

fun imageDimensionOf(width: Dp, height: Dp): ImageDimension = ImageDimension(width, height)
