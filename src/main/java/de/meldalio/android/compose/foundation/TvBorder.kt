/*
 * Adds borders of one color with a width for each side through TvBorderElement. borderSymmetric
 * uses horizontal for left and right and vertical for top and bottom, and any side left out is
 * 0.dp.
 */
package de.meldalio.android.compose.foundation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun Modifier.borderSymmetric(
    horizontal: Dp = 0.dp,
    vertical: Dp = 0.dp,
    color: Color,
) =
    this then TvBorderElement(horizontal, vertical, horizontal, vertical, color)

fun Modifier.border(
    left: Dp = 0.dp,
    top: Dp = 0.dp,
    right: Dp = 0.dp,
    bottom: Dp = 0.dp,
    color: Color,
) =
    this then TvBorderElement(left, top, right, bottom, color)
