/*
 * Compose modifier element that creates an OnScreenDrawingNode from four edge widths in Dp and a
 * color. On update it copies all five values into an existing node. Its equals and hashCode cover
 * every one of the five, so any change triggers an update, and identical values let Compose keep
 * the node as is.
 */
package de.meldalio.android.compose.foundation

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ModifierNodeElement

internal class TvBorderElement(
    private val left: Dp,
    private val top: Dp,
    private val right: Dp,
    private val bottom: Dp,
    private val color: Color
) : ModifierNodeElement<OnScreenDrawingNode>() {

    /**
     * Arguments go in the order left, top, right, bottom, color.
     */
    override fun create(): OnScreenDrawingNode = OnScreenDrawingNode(left, top, right, bottom, color)

    /**
     * Each width goes to the node property named for its edge.
     */
    override fun update(node: OnScreenDrawingNode) {
        node.leftWidth = left
        node.topWidth = top
        node.rightWidth = right
        node.bottomWidth = bottom
        node.color = color
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TvBorderElement) return false

        if (left != other.left) return false
        if (top != other.top) return false
        if (right != other.right) return false
        if (bottom != other.bottom) return false
        if (color != other.color) return false

        return true
    }

    /**
     * Folds in the fields in the same order as equals, multiplying by 31 each step, so equal
     * elements always hash alike.
     */
    override fun hashCode(): Int {
        var result = left.hashCode()
        result = 31 * result + top.hashCode()
        result = 31 * result + right.hashCode()
        result = 31 * result + bottom.hashCode()
        result = 31 * result + color.hashCode()
        return result
    }

    override fun toString(): String {
        return "TvBorderElement(left=$left, top=$top, right=$right, bottom=$bottom, color=$color)"
    }
}
