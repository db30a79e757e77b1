/*
 * Draws the node's content and then a solid line of one color along each side whose width is above
 * 0 dp, giving a border over the content with a separate width per side. Each line is centered
 * half its width in from its edge, so the stroke stays inside the node's bounds. Lines run the
 * full length of their side, so adjacent sides overlap at the corners.
 */
package de.meldalio.android.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class OnScreenDrawingNode(
    var leftWidth: Dp,
    var topWidth: Dp,
    var rightWidth: Dp,
    var bottomWidth: Dp,
    var color: Color
) : Modifier.Node(),
    DrawModifierNode {

    override fun ContentDrawScope.draw() {
        // Content is drawn first, so the border lines paint over it.
        drawContent()
            // For example, leftWidth 4 dp at density 2 gives an 8 px stroke centered at x = 4,
            // covering x from 0 to 8.
            if (leftWidth > 0.dp) {
                drawLine(
                    color = color,
                    start = Offset(
                        x = leftWidth.toPx() / 2f,
                        y = 0f
                    ),
                    end = Offset(
                        x = leftWidth.toPx() / 2f,
                        y = size.height
                    ),
                    strokeWidth = leftWidth.toPx()
                )
            }
            // Top line runs the full width, centered half the stroke below y = 0.
            if (topWidth > 0.dp) {
                drawLine(
                    color = color,
                    start = Offset(
                        x = 0f,
                        y = topWidth.toPx() / 2f
                    ),
                    end = Offset(
                        x = size.width,
                        y = topWidth.toPx() / 2f
                    ),
                    strokeWidth = topWidth.toPx()
                )
            }
            // The right edge mirrors the left, with the line's center half the stroke width inside
            // size.width.
            if (rightWidth > 0.dp) {
                drawLine(
                    color = color,
                    start = Offset(
                        x = size.width - rightWidth.toPx() / 2f,
                        y = 0f
                    ),
                    end = Offset(
                        x = size.width - rightWidth.toPx() / 2f,
                        y = size.height
                    ),
                    strokeWidth = rightWidth.toPx()
                )
            }
            // The bottom edge mirrors the top, with the line's center half the stroke width above
            // size.height.
            if (bottomWidth > 0.dp) {
                drawLine(
                    color = color,
                    start = Offset(
                        x = 0f,
                        y = size.height - bottomWidth.toPx() / 2f
                    ),
                    end = Offset(
                        x = size.width,
                        y = size.height - bottomWidth.toPx() / 2f
                    ),
                    strokeWidth = bottomWidth.toPx()
                )
            }
    }
}
