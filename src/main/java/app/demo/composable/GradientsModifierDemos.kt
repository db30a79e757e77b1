/*
 * Builds a gradient demo as a route entry that renders GradientsModifierDemoPreview, plus a frame
 * body. The frame body draws a captioned box filling its space. That box's background stacks the
 * theme colour, a vertical gradient and a radial gradient, with the content text on top.
 */
package app.demo.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import app.lane.TextComposables.StringText
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.modifier.GradientsModifierDemoIntent
import tv.theme.AppTheme
import androidx.compose.foundation.layout.BoxScope

object GradientsModifierDemos {

    val gradientsDemo: @Composable RouteScope<MainRouterIntent, GradientsModifierDemoIntent>.() -> Unit = {
        GradientsModifierDemoPreview.render()
    }

    val pageFrameContent: @Composable BoxScope.() -> Unit = {
        Column (verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            StringText("Container with Gradient")

            // Cyan fades to black over the first 200 px. The jump to transparent between 0.9999
            // and 1 makes a hard edge, and the default clamp mode keeps everything below 200 px
            // transparent, so the theme colour shows there.
            val verticalBrush = Brush.verticalGradient(
                0f to Color.Cyan,
                .9999f to Color.Black,
                1f to Color.Transparent,
                startY = 0f,
                endY = 200f
            )

            // The centre is a fixed pixel position, not relative to the box, so the black-to-cyan
            // disc of radius 300 px only shows if the box reaches that point. Outside the radius
            // the clamped transparent stop lets lower layers through.
            val radialBrush = Brush.radialGradient(
                0f to Color.Black,
                .9999f to Color.Cyan,
                1f to Color.Transparent,
                center = Offset(1713f, 895f),
                radius = 300f
            )

            // The backgrounds draw in modifier order: theme colour first, then the vertical brush,
            // then the radial brush on top.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppTheme.colors.background) //                          <-- Background
                    .background(verticalBrush)
                    .background(radialBrush),
                contentAlignment = Alignment.TopStart) {
                StringText("Content")
            }
        }
    }
}
