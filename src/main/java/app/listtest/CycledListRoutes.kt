/*
 * Builds the cycled list screen inside a demo frame and a layer container: a back button, a gap,
 * and a five-row scrolling list of channels. The container's test tag joins TAG and the location
 * id, and remote keys move focus to the button tagged "back". Rows come from a model that
 * retrieveCycleData fills in the background, and the selection is kept in a saved counter.
 */
package app.listtest

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.graphics.Color2
import app.layout.SpacerCompose
import app.list.ListItem
import app.list.ListSelection
import app.list.ScrollableList
import app.navigation.layer.LayerScope
import app.ui.button.ButtonComponents
import compose.router.LocationValue
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.listtest.CycledListTestIntent03

interface CycledListRoutes {

    companion object CycledListScreen {
        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, CycledListTestIntent03>) {
            DemoPageFrame {
                LayerScope.Container(
                    testTag = TAG + "__" + ctx.location.id,
                    onKeyRemote = { it.focus("back") }
                ) {
                    // Saved across recreation, so a rebuilt model below starts at the last
                    // selected position; a cleared (null) selection is stored as 0.
                    val counter = rememberSaveable { LocationValue(0) }
                    // Built once per composition; pageSize is set before the load starts because
                    // retrieveCycleData reads it when the fetch returns, and the first selection
                    // comes from the saved counter.
                    val model = remember {
                        CycledListModel().apply {
                            pageSize = 120
                            selectedItem = ListSelection(counter.value)
                            retrieveCycleData(this)
                        }
                    }
                    Column {
                        ButtonComponents.TaggedButton(
                            title = "CycledList",
                            testTag = "back"
                        )

                        // Half of 200 dp, so the gap is 100 dp.
                        SpacerCompose(Modifier.height(200.dp / 2))
                        // Rebuilt only when the load assigns a new items list; each row's key is
                        // its position, not its channel number.
                        val wheelItems = remember(model.items) {
                            model.items.mapIndexed { index, item -> ListItem(index, item) }
                                .toTypedArray()
                        }
                        // The list is 400 dp wide with 59 dp rows, and graphicsLayer clipping
                        // keeps rows drawn only inside that box.
                        ScrollableList(
                            modifier = Modifier
                                .background(Color2.white)
                                .graphicsLayer(clip = true)
                                .width(800.dp / 2),
                            items = wheelItems,
                            tag = "wheel1",
                            numDisplayedItems = 5,
                            itemHeight = 118.dp / 2,
                            selection = model.selectedItem,
                            onSelectionChange = { counter.value = it ?: 0 },
                        ) { modifier, viewItem, id ->
                            ListItemCard(
                                modifier = modifier.padding(top = 17.dp / 2),
                                viewItem = viewItem,
                                id = id,
                                history = ctx.history
                            )
                        }
                    }
                }
            }
        }
    }

}
