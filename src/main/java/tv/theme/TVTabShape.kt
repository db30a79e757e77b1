/*
 * Builds a tab outline in pixels: a rectangle with rounded top corners, minus a rounded strip
 * along the bottom edge. CornerBasedShape hands createOutline corner sizes already resolved to
 * pixels. The method swaps start and end for right-to-left layouts and returns the difference of
 * the two paths as a generic outline.
 */
package tv.theme

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.unit.LayoutDirection

/**
 * Tab shape: a rectangle with rounded top corners from which a strip along the bottom edge,
 * rounded by the bottom corner sizes, is cut out.
 */
class TVTabShape(
    topStart: CornerSize,
    topEnd: CornerSize,
    bottomEnd: CornerSize,
    bottomStart: CornerSize,
) : CornerBasedShape(
        topStart = topStart,
        topEnd = topEnd,
        bottomEnd = bottomEnd,
        bottomStart = bottomStart,
    ) {
    private fun Float.toCornerRadius(): CornerRadius = CornerRadius(this)

    override fun createOutline(
        size: Size,
        topStart: Float,
        topEnd: Float,
        bottomEnd: Float,
        bottomStart: Float,
        layoutDirection: LayoutDirection,
    ): Outline {
        // The base has square bottom corners, so only the cut strip shapes the bottom.
        val baseRectPath =
            Path().apply {
                addRoundRect(
                    RoundRect(
                        rect = size.toRect(),
                        topLeft = (if (layoutDirection == LayoutDirection.Ltr) topStart else topEnd).toCornerRadius(),
                        topRight = (if (layoutDirection == LayoutDirection.Ltr) topEnd else topStart).toCornerRadius(),
                        bottomRight = 0f.toCornerRadius(),
                        bottomLeft = 0f.toCornerRadius(),
                    ),
                )
            }
        val borderRectPath =
            Path().apply {
                // This fixed 6 px shift is not scaled by density and moves the strip down, so its
                // lower part lies below the shape.
                val downOffset = 6f
                // The strip is as tall as the larger bottom corner. For example, height 40 with
                // corners 8 and 12 gives a strip from 34 to 46, which cuts the bottom 6 px of the
                // base. When both corners are 6 px or less, nothing is cut.
                val insetMax = maxOf(bottomStart, bottomEnd)
                addRoundRect(
                    roundRect = RoundRect(
                        rect = Rect(
                            0f,
                            size.height - insetMax + downOffset,
                            size.width,
                            size.height + downOffset,
                        ),
                        topLeft = (if (layoutDirection == LayoutDirection.Ltr) bottomStart else bottomEnd).toCornerRadius(),
                        topRight = (if (layoutDirection == LayoutDirection.Ltr) bottomEnd else bottomStart).toCornerRadius(),
                        bottomLeft = 0f.toCornerRadius(),
                        bottomRight = 0f.toCornerRadius(),
                    ),
                )
            }
        // Writes base minus strip back into borderRectPath, and the result depends on the operand
        // order.
        borderRectPath.op(baseRectPath, borderRectPath, PathOperation.Difference)
        return Outline.Generic(borderRectPath)
    }

    /**
     * Copies stay TVTabShape, so changed corners keep the tab outline.
     */
    override fun copy(
        topStart: CornerSize,
        topEnd: CornerSize,
        bottomEnd: CornerSize,
        bottomStart: CornerSize,
    ) = TVTabShape(topStart, topEnd, bottomEnd, bottomStart)
}
