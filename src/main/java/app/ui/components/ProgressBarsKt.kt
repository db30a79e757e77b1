/*
 * Draws horizontal progress bars on a Compose Canvas: one that fills the available width, a
 * fixed-size maxi bar with an optional marker, and a fixed-size mini bar. Each one paints a
 * full-width background line first and then the foreground line from 0 to progress on top of it.
 * Progress and marker are fractions of the canvas width, and drawBarSegment mirrors them in
 * right-to-left layouts. The fixed sizes come from the ProgressSizes extensions at the end.
 */
package app.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import tv.theme.AppTheme

@Composable
fun ProgressBar(
    progress: Float,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.progressHighlight,
    backgroundColor: Color = AppTheme.colors.progressTrack,
    height: Dp? = null,
) = Canvas(
    modifier = modifier.fillMaxWidth(),
    onDraw = remember(height, progress, backgroundColor, color) {
        {
            // The stroke is converted to pixels with the current density and defaults to 3.dp when
            // no height is passed. The lambda is remembered against every value it captures, so it
            // is rebuilt whenever one of them changes.
            val stroke = (height ?: ProgressStyle.ProgressSizes.progressBarHeight()).toPx()
            drawFullBarSegment(color = backgroundColor, stroke = stroke)
            drawBarSegment(from = 0f, to = progress, color = color, stroke = stroke)
        }
    },
)

@Composable
fun ProgressBarWithMarker(
    modifier: Modifier = Modifier,
    progress: Float,
    marker: Float? = null,
    color: Color = AppTheme.colors.progressForeground,
    backgroundColor: Color = AppTheme.colors.progressBackground,
    markerColor: Color = AppTheme.colors.progressMarker,
) = Canvas(
    modifier = modifier
        .width(ProgressStyle.ProgressSizes.maxiProgressBarWidth())
        .height(ProgressStyle.ProgressSizes.maxiProgressBarHeight())
        .semantics(
            mergeDescendants = false,
            properties = MaxiProgressBarSemantics.instance,
        ),
    onDraw = remember(backgroundColor, progress, color, marker, markerColor) {
        {
            // The stroke equals the canvas height, so the centred line fills the bar vertically.
            val stroke = ProgressStyle.ProgressSizes.maxiProgressBarHeight().toPx()
            drawFullBarSegment(color = backgroundColor, stroke = stroke)
            drawBarSegment(from = 0f, to = progress, color = color, stroke = stroke)
            // A third line in markerColor spans between progress and marker. For example, progress
            // 0.3 and marker 0.5 cover 30% to 50% of the width.
            marker?.let {
                drawBarSegment(from = progress, to = it, color = markerColor, stroke = stroke)
            }
        }
    },
)

@Composable
fun MiniProgressBar(
    modifier: Modifier = Modifier,
    progress: Float,
    color: Color = AppTheme.colors.progressForeground,
    backgroundColor: Color = AppTheme.colors.progressBackground,
) = Canvas(
    modifier = modifier
        .width(ProgressStyle.ProgressSizes.miniProgressBarWidth())
        .height(ProgressStyle.ProgressSizes.miniProgressBarHeight())
        .semantics(
            mergeDescendants = false,
            properties = MiniProgressBarSemantics.instance,
        ),
    onDraw = remember(progress, backgroundColor, color) {
        {
            val stroke = ProgressStyle.ProgressSizes.miniProgressBarHeight().toPx()
            drawFullBarSegment(color = backgroundColor, stroke = stroke)
            drawBarSegment(from = 0f, to = progress, color = color, stroke = stroke)
        }
    },
)

/**
 * Draws one line along the vertical centre between the fractions from and to of the width. Values
 * are used as given, without clamping.
 */
private fun DrawScope.drawBarSegment(
    from: Float,
    to: Float,
    color: Color,
    stroke: Float,
) {
    val width = size.width
    val centerHeight = size.height / 2
    // Example with width 100, from 0.2 and to 0.6: left-to-right gives start 20 and end 60, while
    // right-to-left gives start 40 and end 80.
    val isLtr = layoutDirection == LayoutDirection.Ltr
    // Fractions are mirrored for right-to-left layouts
    val end = width *
            when {
                isLtr -> to
                else -> 1 - from
            }
    val start = width *
            when {
                isLtr -> from
                else -> 1 - to
            }
    drawLine(
        color = color,
        start = Offset(start, centerHeight),
        end = Offset(end, centerHeight),
        strokeWidth = stroke,
    )
}

/**
 * Routing the background track through drawBarSegment keeps its centring and mirroring the same as
 * the foreground.
 */
private fun DrawScope.drawFullBarSegment(
    color: Color,
    stroke: Float,
) = drawBarSegment(
    from = 0f,
    to = 1f,
    color = color,
    stroke = stroke,
)

/**
 * Each size is half of the written dp value. The plain and mini bars are 3.dp high, the maxi bar
 * is 4.dp high and 856.5.dp wide, and the mini bar is 240.dp wide.
 */
fun ProgressStyle.ProgressSizes.progressBarHeight(): Dp = 6.dp / 2
fun ProgressStyle.ProgressSizes.maxiProgressBarHeight(): Dp = 8.dp / 2
fun ProgressStyle.ProgressSizes.maxiProgressBarWidth(): Dp = 1713.dp / 2
fun ProgressStyle.ProgressSizes.miniProgressBarHeight(): Dp = 6.dp / 2
fun ProgressStyle.ProgressSizes.miniProgressBarWidth(): Dp = 480.dp / 2
