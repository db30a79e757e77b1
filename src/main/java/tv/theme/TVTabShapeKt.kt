/*
 * Builds a TVTabShape from four fixed Dp corner sizes, in topStart, topEnd, bottomEnd, bottomStart
 * order.
 */
package tv.theme

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.unit.Dp

fun create(
    topStart: Dp,
    topEnd: Dp,
    bottomEnd: Dp,
    bottomStart: Dp,
): TVTabShape =
    TVTabShape(
        topStart = CornerSize(topStart),
        topEnd = CornerSize(topEnd),
        bottomEnd = CornerSize(bottomEnd),
        bottomStart = CornerSize(bottomStart),
    )
