/*
 * Draws a circular progress indicator on a Canvas that fills its modifier's bounds. The track is
 * drawn first as a full ring, then the progress arc is painted over it with the same stroke. Both
 * go through one private arc helper, which insets the circle so the stroke stays inside the
 * canvas. drawTrack passes a progress of 1, and drawProgress passes the caller's value. The stroke
 * width is converted from dp to pixels inside the draw scope.
 */
package app.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import tv.theme.AppTheme

@Composable
fun ProgressStyle.CircleProgressBar(
    modifier: Modifier = Modifier,
    progress: Float,
    strokeWidth: Dp,
    color: Color = AppTheme.colors.primary,
    trackColor: Color = AppTheme.colors.surface
) {
    Canvas(modifier = modifier.fillMaxSize()) {
        // Draw background track
        drawTrack(trackColor, strokeWidth.toPx())

        // Draw progress arc
        drawProgress(progress, color, strokeWidth.toPx())
    }
}

/**
 * Draws the background track of the circular progress bar as a full ring.
 */
internal fun DrawScope.drawTrack(color: Color, strokeWidth: Float) {
    drawFullRing(color, strokeWidth)
}

/**
 * Draws the progress arc.
 */
internal fun DrawScope.drawProgress(progress: Float, color: Color, strokeWidth: Float) {
    drawArc(progress, color, strokeWidth)
}

/**
 * Progress is not clamped here: 0.25 sweeps 90°, and a value above 1 laps the ring.
 */
private fun DrawScope.drawArc(progress: Float, color: Color, strokeWidth: Float) {
    // Calculate offset and size to ensure the arc fits within the canvas
    val diameterOffset = strokeWidth / 2
    // A stroke is centred on its path, so the circle shrinks by the full stroke width. For
    // example, a 100px canvas with a 6px stroke gives a 94px circle. Using the smaller side keeps
    // the arc round on a non-square canvas.
    val size = Size(
        size.minDimension - (2 * diameterOffset),
        size.minDimension - (2 * diameterOffset)
    )
    // The (3, 3) inset lets the stroke reach exactly from 0 to 100px.
    val topLeft = Offset(diameterOffset, diameterOffset)

    // 270° starts the arc at the top, and useCenter false draws an open arc rather than a wedge.
    drawArc(
        color = color,
        startAngle = 270f,
        sweepAngle = 360f * progress,
        useCenter = false,
        topLeft = topLeft,
        size = size,
        style = Stroke(width = strokeWidth)
    )
}

/**
 * A progress of 1 sweeps 360°.
 */
private fun DrawScope.drawFullRing(color: Color, strokeWidth: Float) {
    drawArc(1f, color, strokeWidth)
}

/**
 * 3.dp / 2 gives 1.5dp, and 6.dp / 2 below gives 3dp.
 */
internal val ProgressStyle.ProgressSizes.smallStrokeWidth: Dp
    get() = 3.dp / 2

internal val ProgressStyle.ProgressSizes.strokeWidth: Dp
    get() = 6.dp / 2
