/*
 * Provides two composable lambdas for the SVG render demo. itemContent shows PreviewHost.Preview,
 * which places pageContent inside the demo page frame. pageContent draws sample icons, first as
 * sized icons and then as painted box backgrounds. It then composes a 20 by 100 icon grid and
 * reports two timings from one stop watch that is started just before the grid. The creation time
 * is read right after the grid is composed, and the rendering time is written by a
 * DisposableEffect after the composition is applied.
 */
package app.demo2

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.svg.SVGRenderDemoIntent
import app.navigation.DrawableIds
import B5.Icon
import androidx.compose.foundation.layout.BoxScope
import codec.StopWatch
import compose.router.RouteScope
import app.lane.TextComposables.StringText

/** Rendered demo content for demos that have custom content */
object ComposableDemos {

    /**
     * The route scope receiver is not used, so every item of this intent type renders the same
     * preview page.
     */
    val itemContent: @Composable RouteScope<MainRouterIntent, SVGRenderDemoIntent>.() -> Unit =
        { PreviewHost.Preview() }

    /**
     * Sizes are written as halves: 100.dp / 2 gives 50 dp icons, 200.dp / 2 gives 100 dp boxes and
     * 48.dp / 2 gives 24 dp gaps.
     */
    val pageContent: @Composable (BoxScope.() -> Unit) = {
        Column() {
            Row() {
                Icon(
                    DrawableIds.firstSampleIcon,
                    modifier = Modifier.size(100.dp / 2)
                )
                Spacer(Modifier.width(48.dp / 2))
                Icon(
                    DrawableIds.secondSampleIcon,
                    modifier = Modifier
                        .size(100.dp / 2)
                        .border(Dp.Hairline, Color.Cyan)
                )
                Spacer(Modifier.width(48.dp / 2))
                // FillWidth scales the drawable to the box's 100 dp width and keeps its aspect
                // ratio.
                Box(
                    Modifier
                        .size(200.dp / 2)
                        .border(Dp.Hairline, Color.Cyan)
                        .paint(painterResource(DrawableIds.firstSampleIcon), contentScale = ContentScale.FillWidth)
                )
                Spacer(Modifier.width(48.dp / 2))
                // With no contentScale given, paint uses ContentScale.Inside, which shrinks but
                // never enlarges, and the drawable sits in the box's top end corner.
                Box(
                    Modifier
                        .size(200.dp / 2)
                        .border(Dp.Hairline, Color.Cyan)
                        .paint(painterResource(DrawableIds.secondSampleIcon), alignment = Alignment.TopEnd)
                )
            }
            Spacer(Modifier.height(48.dp / 2))

            // A new watch is started on every composition, but the remembered creation time keeps
            // only the reading from the first one.
            val stopWatch = StopWatch().start()

            // This gives 2000 icons, each 7.5 dp (15.dp / 2).
            repeat(20) {
                Row() {
                    // repeat icons in a row
                    repeat(100) {
                        Icon(
                            DrawableIds.gridIcon,
                            modifier = Modifier.size(15.dp / 2)
                        )
                    }
                }
            }
            // time taken to compose the icon grid, kept from the first composition
            val creatingTime = remember { stopWatch.elapsedMillis() }

            Spacer(Modifier.height(48.dp / 2))

            StringText("Creating time: $creatingTime")
            Spacer(Modifier.height(48.dp / 2))

            // A mutable state is used so that the effect's write causes a recomposition; until
            // then the text shows 0.
            val renderingTime = remember { mutableStateOf(0L) }
            StringText("Rendering time: ${renderingTime.value}")

            // taken once the composition has been applied
            DisposableEffect(key1 = Unit, effect = {
                renderingTime.value = stopWatch.stop().elapsedMillis()
                onDispose { }
            })
        }
    }
}
