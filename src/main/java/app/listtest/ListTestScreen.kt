/*
 * Renders a demo list screen whose items live in a CycledListStore that is created once and
 * prefilled around the focused index. The focused index from rememberFocusedIndex sets the store's
 * first items and drives the renderItems selection. Selection changes flow back through its
 * callback. When renderItems needs ids it does not have, it passes them through onRequestItems to
 * retrieveData with the same store. A ticker rewrites the second item's title for ten seconds, and
 * a button toggles store.ready, which turns clipping of the list box on or off.
 */
package app.listtest

import io.reactivex.rxjava3.core.Observable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.lane.TextComposables.StringText
import app.list.ListSelectionState as FocusedIndexState
import app.list.ListConfiguration
import app.list.ListItem
import app.list.addMissingItems
import app.list.rememberFocusedIndex
import app.list.renderItems
import app.navigation.layer.LayerScope
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import app.util.BookmarkListUtils
import androidx.compose.ui.graphics.Color
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.listtest.ListTestIntent01
import debug.debugUpdater
import java.util.concurrent.TimeUnit

interface ListTestScreen {

    /**
     * This named companion is the receiver of the tag() extension, so ListTestContent.tag() yields
     * "ListTest01".
     */
    companion object ListTestContent {

        @Composable
        fun render(ctx: RouteScope<MainRouterIntent, ListTestIntent01>) {
            DemoPageFrame {
                // The tag joins the screen tag and the route location id with a double underscore,
                // giving "ListTest01__" followed by the id.
                Container(
                    tag = "${ListTestContent.tag()}__${ctx.location.id}",
                    layerScope = LayerScope.DEFAULT,
                ) {
                    val selectionState: FocusedIndexState = rememberFocusedIndex(0)
                    // remember has no keys, so the store and its prefilled items are built on
                    // first composition only, and later selection changes do not rebuild them.
                    val store = remember {
                        CycledListStore().apply {
                            pageSize = 120
                            val index = selectionState.selection.index
                            // With index 0 the range is -5..5. Each of those eleven indices goes
                            // through cycledIndex with size 120, and a null result becomes 0.
                            if (index != null) {
                                (index - 5..index + 5)
                                    .map { BookmarkListUtils.cycledIndex(120, it) ?: 0 }
                                    .addMissingItems(items = arrayOfNulls<ListItem<CycledListItem>>(size = 120))
                                    .let { this@apply.items = it }
                            } else {
                                // Without a selection, only indices 0, 1 and 2 are filled into a
                                // 100-slot array.
                                listOf(0, 1, 2)
                                    .addMissingItems(items = arrayOfNulls<ListItem<CycledListItem>>(size = 100))
                                    .let { this@apply.items = it }
                            }
                        }
                    }
                    // The configuration is also remembered once; focusedItemSize is 118.dp/2,
                    // which is 59dp.
                    val config = remember { ListConfiguration(
                        cyclic = false,
                        itemCount = 4,
                        focusedItemSize = 118.dp/2,
                    ) }
                    // Keyed on Unit, the ticker starts once when the screen enters composition and
                    // is disposed when it leaves, stopping any ticks still pending.
                    DisposableEffect(Unit) {
                        // Ten ticks, one per second, written into the second item's title
                        val tickerDisposable = Observable
                            .interval(1000, TimeUnit.MILLISECONDS)
                            .take(10)
                            .doOnNext { value ->
                                store.items.getOrNull(index = 1)?.data?.apply {
                                    // Values run from 0 to 9, and nothing is written when slot 1
                                    // is missing or holds no data.
                                    this.title = "Value: $value"
                                }
                            }
                            .subscribe()
                        onDispose { tickerDisposable.dispose() }
                    }
                    Row(modifier = Modifier.fillMaxWidth()) {
                        Column {
                            StringText(text = "Debug: ${debugUpdater()}")
                            // Leaves a 100dp gap between the debug text and the list.
                            Spacer(modifier = Modifier.height(200.dp/2))
                            // The 400dp dark gray box clips its content only while store.ready is
                            // true, and the empty placeholder lambda means slots without data draw
                            // nothing.
                            renderItems(
                                list = store.items,
                                configuration = config,
                                modifier = Modifier
                                    .background(Color.DarkGray)
                                    .graphicsLayer(clip = store.ready)
                                    .size(800.dp/2),
                                selection = selectionState.selection,
                                onRequestItems = { ids -> retrieveData(store, ids) },
                                onSelectionChanged = selectionState.onSelectionChanged,
                                placeholder = { },
                            ) { modifier, viewItem, id ->
                                NavigableItem(modifier, viewItem, id, ctx.router)
                            }
                        }
                        // Leaves a 50dp gap between the list column and the button column.
                        Spacer(modifier = Modifier.width(width = 100.dp/2))
                        Column {
                            TaggedButton(style = StyleCatalog.Styles, text = "disable default clipping", tag = "but_1") {
                                // Flipping ready turns the graphicsLayer clip on the list box on
                                // or off.
                                store.ready = !store.ready
                            }
                        }
                    }
                }
            }
        }
    }

}
