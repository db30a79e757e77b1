package app.dimension

import androidx.compose.ui.unit.Dp
import app.display.DpSize

/** An image's size in dp, as the page backdrop names it: the tree's [DpSize]. */
typealias ImageSize = DpSize

/** `width x height` as an [ImageSize]. */
infix fun Dp.x(height: Dp): ImageSize = DpSize(this, height)
