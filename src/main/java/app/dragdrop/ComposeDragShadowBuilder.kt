/*
 * Draws a drag shadow with a Compose DrawScope lambda instead of a View. onDrawShadow points a
 * fresh CanvasDrawScope at the platform canvas with the given density, left-to-right layout
 * direction and decoration size, runs the lambda, then puts the scope's previous settings back.
 * onProvideShadowMetrics turns the decoration size into whole pixels and places the touch point at
 * the shadow's centre.
 */
package app.dragdrop

import android.graphics.Canvas
import android.graphics.Point
import android.view.View
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas as ComposeCanvas
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * A [View.DragShadowBuilder] that allows defining the look of the drag and drop
 * operation using Compose.
 * */
internal class ComposeDragShadowBuilder(
    private val density: Density,
    private val decorationSize: Size,
    private val drawDragDecoration: DrawScope.() -> Unit
) : View.DragShadowBuilder() {

    override fun onDrawShadow(canvas: Canvas) {
        // A new scope is made on each call, so no draw settings carry over from one shadow to the
        // next.
        val scope = CanvasDrawScope()

        val drawParams = scope.drawContext
        val previousDensity = drawParams.density
        val previousLayoutDirection = drawParams.layoutDirection
        val previousCanvas = drawParams.canvas
        val previousSize = drawParams.size

        drawParams.density = density
        drawParams.layoutDirection = LayoutDirection.Ltr
        drawParams.canvas = ComposeCanvas(canvas)
        drawParams.size = decorationSize

        // The save and restore pair keeps any transform or clip set by the lambda from staying on
        // the shadow canvas afterwards.
        drawParams.canvas.save()
        drawDragDecoration(scope) // draw the drag decoration into the shadow canvas
        drawParams.canvas.restore()

        drawParams.density = previousDensity
        drawParams.layoutDirection = previousLayoutDirection
        drawParams.canvas = previousCanvas
        drawParams.size = previousSize
    }

    override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
        with(density) {
            // The pixel size goes to Dp and back to rounded pixels, so a width of 100.6 px becomes
            // 101.
            outShadowSize.set(
                decorationSize.width.toDp().roundToPx(),
                decorationSize.height.toDp().roundToPx()
            )
        }
        // Touch point is set at the middle of the shadow
        outShadowTouchPoint.set(outShadowSize.x / 2, outShadowSize.y / 2)
    }
}
