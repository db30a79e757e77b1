/*
 * Builds two composable lambdas for a design demo. One renders the Assets03 preview inside a
 * router scope. The other lays out equally sized orange boxes that compare ways of drawing a
 * gradient. Four palette gradients go through shaderGradient in the first row and through
 * imageGradient in the second, in the same order, so each column pairs both paths for one
 * gradient. A third row applies two radial definitions that differ only in scaleY. Nothing is
 * remembered between compositions: each call rebuilds the modifiers and gradient lists.
 */
package demo2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.lane.RadialGradientDefinition
import app.lane.TextComposables.StringText
import app.lane.shaderGradient
import de.meldalio.android.compose.foundation.imageGradient
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.atoms.assets.Assets03DemoIntent
import compose.router.RouteScope
import app.keyboard.Spacings
import tv.theme.AppTheme

/**
 * Demo test screens for visually comparing shader gradients with image-based gradients.
 */
internal object ShaderDemoScreens {

    /**
     * Kept as a value so it can be passed wherever a composable with a RouteScope receiver is
     * expected; with brings RegisterItemContent into scope so its renderItem extension can be
     * called on that receiver.
     */
    val registerItemLambda: @Composable RouteScope<MainRouterIntent, Assets03DemoIntent>.() -> Unit = {
        with(RegisterItemContent) { renderItem() }
    }

    /**
     * Same delegation pattern for a BoxScope receiver, which renderDemoPage requires because it is
     * declared as a BoxScope extension.
     */
    val demoPageLambda: @Composable BoxScope.() -> Unit = {
        with(DemoPageContent) { renderDemoPage() }
    }

    // region RegisterItemContent
    private object RegisterItemContent {
        @Composable
        fun RouteScope<MainRouterIntent, Assets03DemoIntent>.renderItem() {
            // Renders the preview content directly; the route scope only makes this function
            // callable from the route lambda.
            Assets03Preview.Assets03PreviewContent()
        }
    }
    // endregion

    // region DemoPageContent
    private object DemoPageContent {

        @Composable
        fun BoxScope.renderDemoPage() {
            // One base modifier for every box: 208.5 by 117 dp over an opaque orange background,
            // so all gradients share size and backdrop. Modifier chains are immutable, so each
            // box's appended gradient call builds a new chain and leaves boxModifier unchanged for
            // the next box.
            val boxModifier = Modifier.size(208.5.dp, 117.dp).background(Color(245, 174, 60))

            // A single radial definition fading from black at stop 0 to transparent at stop 1,
            // with radiusX 1 and center (0, 0.791); how these coordinates map onto the box is
            // decided by RadialGradientDefinition.
            val radialGradient = listOf(
                RadialGradientDefinition(
                    colors = arrayOf(
                        0.0f to Color.Black,
                        1.0f to Color.Transparent
                    ),
                    radiusX = 1f,
                    centerX = 0f,
                    centerY = 0.791f
                )
            )
            // Identical to radialGradient except scaleY = 0.5f, so the third row isolates the
            // effect of vertical scaling.
            val radialGradientScaleY05 = listOf(
                RadialGradientDefinition(
                    colors = arrayOf(
                        0.0f to Color.Black,
                        1.0f to Color.Transparent
                    ),
                    radiusX = 1f,
                    centerX = 0f,
                    centerY = 0.791f,
                    scaleY = 0.5f
                )
            )

            // Spacings.large separates the three comparison rows; start alignment keeps the rows
            // flush left so boxes in the same column line up.
            Column(
                verticalArrangement = Spacings.large,
                horizontalAlignment = Alignment.Start
            ) {
                // Shader gradient box
                Row(
                    horizontalArrangement = Spacings.extraSmall,
                    verticalAlignment = Alignment.Top
                ) {
                    Box(
                        modifier = boxModifier.shaderGradient(AppTheme.palette.bottomGradient),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Modifier.align on the child overrides the Box's TopStart
                        // contentAlignment, placing the label at bottom center.
                        StringText("Bottom (Shader)", modifier = Modifier.align(Alignment.BottomCenter))
                    }
                    Box(
                        modifier = boxModifier.shaderGradient(AppTheme.palette.bottomLeftGradient),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Labels are placed per box, here at bottom start, so each label sits on a
                        // different edge or corner of its box.
                        StringText("BottomLeft (Shader)", modifier = Modifier.align(Alignment.BottomStart))
                    }
                    Box(
                        modifier = boxModifier.shaderGradient(AppTheme.palette.topRightGradient),
                        contentAlignment = Alignment.TopStart
                    ) {
                        StringText("TopRight (Shader)", modifier = Modifier.align(Alignment.TopEnd))
                    }
                    Box(
                        modifier = boxModifier.shaderGradient(AppTheme.palette.topRight2Gradient),
                        contentAlignment = Alignment.TopStart
                    ) {
                        StringText("TopRight2 (Shader)", modifier = Modifier.align(Alignment.TopEnd))
                    }
                }

                // Original image gradient box for comparison
                Row(
                    horizontalArrangement = Spacings.extraSmall,
                    verticalAlignment = Alignment.Top
                ) {
                    // Uses the same palette entries in the same order as the shader row, so each
                    // image box sits directly beneath its shader counterpart.
                    Box(
                        modifier = boxModifier.imageGradient(AppTheme.palette.bottomGradient),
                        contentAlignment = Alignment.TopStart
                    ) {
                        StringText("Bottom (Image)", modifier = Modifier.align(Alignment.BottomCenter))
                    }
                    Box(
                        modifier = boxModifier.imageGradient(AppTheme.palette.bottomLeftGradient),
                        contentAlignment = Alignment.TopStart
                    ) {
                        StringText("BottomLeft (Image)", modifier = Modifier.align(Alignment.BottomStart))
                    }
                    Box(
                        modifier = boxModifier.imageGradient(AppTheme.palette.topRightGradient),
                        contentAlignment = Alignment.TopStart
                    ) {
                        StringText("TopRight (Image)", modifier = Modifier.align(Alignment.TopEnd))
                    }
                    Box(
                        modifier = boxModifier.imageGradient(AppTheme.palette.topRight2Gradient),
                        contentAlignment = Alignment.TopStart
                    ) {
                        StringText("TopRight2 (Image)", modifier = Modifier.align(Alignment.TopEnd))
                    }
                }

                // Radial gradients with different vertical scale for comparison
                Row(
                    horizontalArrangement = Spacings.extraSmall,
                    verticalAlignment = Alignment.Top
                ) {
                    // Passes the one-element radial list straight to imageGradient; there is no
                    // shader version of this row.
                    Box(
                        modifier = boxModifier.imageGradient(
                            radialGradient
                        ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        StringText("Content", modifier = Modifier.align(Alignment.TopEnd))
                    }
                    // Both boxes in this row carry the same "Content" label at TopEnd, so only the
                    // scaleY of the gradient differs between them.
                    Box(
                        modifier = boxModifier.imageGradient(
                            radialGradientScaleY05
                        ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        StringText("Content", modifier = Modifier.align(Alignment.TopEnd))
                    }
                }
            }
        }
    }
    // endregion
}
