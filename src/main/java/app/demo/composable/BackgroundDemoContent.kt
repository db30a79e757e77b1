/*
 * Holds two composable lambdas that show how the background modifier fills a container with a
 * color, a color clipped to a shape, a gradient brush, and a text's own bounds. One draws the
 * preview content under a route scope; the other lays the four labeled samples out top to bottom,
 * each a fixed 100dp square except the text sample.
 */
package app.demo.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.modifier.DrawBackgroundModifierDemoIntent
import androidx.compose.foundation.layout.BoxScope as DemoPageFrameScope
import compose.router.RouteScope
import app.lane.TextComposables.StringText
import tv.theme.AppTheme

object BackgroundDemoContent {

    /**
     * Runs as an extension on the route scope, but only delegates to the preview composable and
     * reads nothing from that scope.
     */
    val registeredItemContent:
        @Composable RouteScope<MainRouterIntent, DrawBackgroundModifierDemoIntent>.() -> Unit =
        {
            DrawBackgroundPreview.DrawBackgroundPreviewContent()
        }

    /**
     * Each sample follows the same order: a label, then the styled element, then a 16dp spacer
     * before the next label.
     */
    val pageContent:
        @Composable DemoPageFrameScope.() -> Unit =
        {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                StringText("Container with background color")
                Box(
                    modifier = Modifier
                        .size(100.dp)
                        .background(AppTheme.colors.background)
                ) {
                }
                Spacer(Modifier.height(16.dp))
                StringText("Container with background color and shape")
                Box(
                    modifier = Modifier
                        .size(100.dp)
                        .background(AppTheme.colors.surface, AppTheme.shapes.small)
                ) {
                }
                Spacer(Modifier.height(16.dp))
                StringText("Container with brush and shape")
                Box(
                    modifier = Modifier
                        .size(100.dp)
                        .background(
                            Brush.horizontalGradient(
                                listOf(
                                    Color.Red,
                                    Color.Blue,
                                    Color.Green
                                ),
                                startX = 0.0f,
                                endX = 500.0f
                            ),
                            shape = RoundedCornerShape(8.dp)
                        )
                ) {
                }
                Spacer(Modifier.height(16.dp))
                StringText("Text with background color")
                // The background paints only the text's measured bounds, for contrast with the
                // plain label above.
                StringText("Text with background color", Modifier.background(AppTheme.colors.primary))
            }
        }
}
