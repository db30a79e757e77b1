package app.ui.button

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The sizes of the image items of the buttons (FlashingContent); the default is the medium button
 * height, square.
 */
enum class ItemSize(val width: Dp, val height: Dp) {
    Default(84.dp / 2, 84.dp / 2),
}
