/*
 * Shows a demo page where one remembered list of strings feeds two flow layouts of different sizes
 * inside a single top-aligned Box. The Add Item button prepends a random number string, and the
 * Remove Item button drops the first entry. Each write replaces items.value with a new list, so
 * both layouts recompose with the same contents. The two layouts differ only in their fixed size
 * and item renderer, so the same items can be compared in two box shapes.
 */
package app.demo.foundation

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import de.meldalio.android.compose.foundation.LayoutOrientation
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.foundation.FlowGrid01DemoIntent
import app.lane.FlowRow as FlowLayout
import kotlin.math.floor
import app.navigation.layer.LayerScope
import app.recordinglist.M_LISTITEM_PILL_HEIGHT
import app.recordinglist.M_LISTITEM_PILL_WIDTH_MAX
import app.recordinglist.Singletons
import app.demo4.DemoPageFrame
import compose.router.RouteScope

interface FlowGrid01Screen {
    companion object FlowGrid01Content {
        @Composable
        fun render(ctx: RouteScope<MainRouterIntent, FlowGrid01DemoIntent>) {
            // remember keeps the list across recompositions; without it, every recomposition would
            // reset the list to the eleven starting strings.
            val items = remember { mutableStateOf(listOf("Item 1", "Item 2", "A", "Die Abenteuer von Tim und Struppi", "Tatort", "ARD", "ARTE", "Tagesschau", "Harry Potter", "Item 3", "Item 4")) }
            DemoPageFrame {
                // The container id joins TAG() and the route location id, giving FlowGrid01Demo__
                // followed by that id, so different locations of this route get different ids.
                LayerScope.Container(
                    id = "${TAG()}__${ctx.location.id}",
                ) {
                    // Every child is placed at the top start corner, so only the top padding
                    // values keep the buttons and grids stacked apart: the grids start at 100dp
                    // and 200dp, and the last button at 350dp.
                    Box(
                        contentAlignment = Alignment.TopStart
                    ) {

                        // Prepends a random number between 0 and 9999
                        ButtonComponents.TaggedButton(text = "Add Item", tag = "but_1", onClick = {
                            items.value = listOf(floor(Math.random() * 10000).toInt().toString()) + items.value
                        })

                        // The box is two pill widths wide and two pill heights tall, plus one 9dp
                        // gap each way, matching the 9dp spacing on both axes.
                        FlowLayout(
                            modifier = Modifier.padding(top = 200.dp / 2).size(
                                (2 * Singletons.NoOp.M_LISTITEM_PILL_WIDTH_MAX + 18.dp / 2),
                                (2 * Singletons.NoOp.M_LISTITEM_PILL_HEIGHT + 18.dp / 2)
                            ).border(Dp.Hairline, Color.Cyan),
                            id = "grid1",
                            items = items.value,
                            orientation = LayoutOrientation.Horizontal,
                            mainAxisSpacing = 18.dp / 2,
                            crossAxisSpacing = 18.dp / 2,
                            itemRenderer = FlowGridSingletons.tvFlowGridTextContent,
                        )

                        // The box is one pill width wide and three pill heights tall, plus two 9dp
                        // gaps (36dp / 2 = 18dp), so it shows a narrow column of the same items.
                        FlowLayout(
                            modifier = Modifier.padding(top = 400.dp / 2).size(
                                (Singletons.NoOp.M_LISTITEM_PILL_WIDTH_MAX),
                                (3 * Singletons.NoOp.M_LISTITEM_PILL_HEIGHT + 36.dp / 2)
                            ).border(Dp.Hairline, Color.Cyan),
                            id = "grid2",
                            items = items.value,
                            orientation = LayoutOrientation.Horizontal,
                            mainAxisSpacing = 18.dp / 2,
                            crossAxisSpacing = 18.dp / 2,
                            itemRenderer = FlowGridSingletons.tvFlowGridAltContent,
                        )

                        // drop(1) on an empty list returns an empty list, so pressing this
                        // repeatedly leaves items empty instead of failing.
                        ButtonComponents.TaggedButton(text = "Remove Item", tag = "but_2", modifier = Modifier.padding(top = 700.dp / 2), onClick = {
                            items.value = items.value.drop(1)
                        })
                    }
                }
            }

        }
    }
}
