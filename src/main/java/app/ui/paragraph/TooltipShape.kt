package app.ui.paragraph

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * Shape outlining a strip below the component's bounds
 */
class TooltipShape: Shape
{
    // left, right, tip, and body sizes
     private val leftOffset = 3f
    private val rightOffset = 3f
    private val tipHeight = 6f
    private val bodyHeight = 6f


    // Offsets are raw pixels: density and layoutDirection are unused, so the strip neither scales
    // nor mirrors.
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline
    {
        // rectangle below the bounds, inset by the left and right offsets
        val path = Path()
        // Example: size 100 x 40 gives x 3 to 97, y 46 to 52, starting bodyHeight below the
        // bounds.
        path.moveTo(
            size.width - rightOffset,
            size.height + bodyHeight + tipHeight
        )
        path.lineTo(
            size.width - rightOffset,
            size.height + bodyHeight
        )
        path.lineTo(leftOffset, size.height + bodyHeight)
        path.lineTo(leftOffset, size.height + bodyHeight + tipHeight)
        // Adds the closing edge back to the start.
        path.close()

        // returning complete path
        return Outline.Generic(path)
    }
}
