/*
 * Draws its content only while a positive share of the node's window bounds lies inside
 * referenceRect, and recomputes that share on each global positioning pass.
 */
package de.meldalio.android.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.GlobalPositionAwareModifierNode
import androidx.compose.ui.node.invalidateDraw

internal class IsOnScreenNode(
    var referenceRect: Rect
) : Modifier.Node(), GlobalPositionAwareModifierNode, DrawModifierNode {

    /**
     * Null until the first positioning pass; draw treats null like 0 and skips the content.
     */
    private var visibleFraction: Float? = null

    override fun onGloballyPositioned(coordinates: LayoutCoordinates) {
        val previousFraction = visibleFraction
        val newFraction = coordinates.visibleFractionOf(referenceRect)
        if (previousFraction != newFraction) {
            // A redraw is requested only when the fraction rises from exactly 0 to above 0, the
            // point at which draw has to start emitting content.
            if (previousFraction == 0f && newFraction > 0f) {
                invalidateDraw()
            }
            visibleFraction = newFraction
        }
    }

    override fun ContentDrawScope.draw() {
        if (visibleFraction?.let { it > 0f } == true) {
            drawContent()
        }
    }
}
