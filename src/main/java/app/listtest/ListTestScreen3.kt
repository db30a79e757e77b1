/*
 * Builds a list test screen with a cropped background image, a container, a vertical item list and
 * a button that toggles a gradient alpha mask. A CycledListStore is created once per container,
 * seeded with ids around the current selection, and then shared by the list, the data observer,
 * the ticker effect and the toggle button. The selection state from rememberFocusedIndex is read
 * once to choose the starting ids and is then passed to the list for display and index changes.
 * While the screen is shown, a one-second ticker logs into the second displayed item.
 */
package app.listtest

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.listtest.ListTestIntent03
import app.list.ListSelectionState as FocusedIndexState
import app.list.ItemList
import app.list.ListConfiguration
import app.list.MissingItemFiller
import app.list.rememberFocusedIndex
import app.lane.LaneText
import app.lane.VerticalGradient
import app.lane.alphaMask
import app.demo4.DemoPageFrame
import app.demo4.StringKeys
import app.debug.rememberDebugValue
import app.navigation.layer.LayerScope
import app.ui.button.ButtonComponents
import app.ui.button.TextButton
import compose.router.RouteScope
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable

interface ListTestScreen3 {

    companion object {
        /**
         * Called as ListTestScreen3.Content(ctx) because it lives in the companion; ctx supplies
         * both the location id for the container and the router handed to each item button.
         */
        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, ListTestIntent03>) {
            // Remembered so every recomposition reuses one brush; it is transparent at both ends
            // and fully white only between 40% and 60% of the height.
            val gradientBrush = remember {
                VerticalGradient(
                    colorStops = listOf(
                        0f to Color.Transparent,
                        0.4f to Color.White,
                        0.6f to Color.White,
                        1f to Color.Transparent
                    )
                )
            }

            DemoPageFrame {
                Image(
                    painterResource(StringKeys.background),
                    "",
                    Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

                // The key joins the tag and the route's location id, so for a location id of "a"
                // it is "ListTest03__a" and each location gets its own container.
                LayerScope.DEFAULT.Container(ListTestScreen3.TAG + "__" + ctx.location.id, true) {
                    val exchangeState: FocusedIndexState = rememberFocusedIndex(null)
                    // Remembered without keys, so the selection is read only when the store is
                    // first built; later selection changes do not reseed the items.
                    val store: CycledListStore = remember {
                        CycledListStore().apply {
                            pageSize = 120

                            // Start with the items around the selected index, or with the first items when it is 0
                            when (val selectionIndex = exchangeState.selection.index) {
                                0 -> {
                                    this.items = MissingItemFiller.addMissingItems(
                                        listOf(0, 1, 2), arrayOfNulls(100)
                                    )
                                }

                                null -> {
                                    this.items = MissingItemFiller.addMissingItems(
                                        (-5..5).toList(), arrayOfNulls(100)
                                    )
                                }

                                else -> {
                                    // For a selection of 20 this requests ids 15 through 25,
                                    // eleven ids in all.
                                    this.items = MissingItemFiller.addMissingItems(
                                        ((selectionIndex - 5)..(selectionIndex + 5)).toList(),
                                        arrayOfNulls(100)
                                    )
                                }
                            }
                        }
                    }

                    // Remembered so ItemList gets the same callback instance each time; it
                    // forwards the ids the list asks for, together with the shared store, to
                    // retrieveData.
                    val listObserver = remember {
                        { ids: List<Int> -> retrieveData(store, ids) }
                    }
                    // Keyed on Unit, so it starts once when the container enters composition; the
                    // logged values are 0 through 9, and the null-safe chain skips a tick when no
                    // second item exists.
                    DisposableEffect(Unit) {
                        // Writes the tick count into the second item, once per second, ten times
                        val tickerDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                            .take(10)
                            .doOnNext { value ->
                                store.displayedItems[1]?.item?.log("Value: $value")
                            }
                            .subscribe()
                        // Stops the interval early if the container leaves before all ten ticks.
                        onDispose { tickerDisposable.dispose() }
                    }

                    Row(Modifier.fillMaxSize()) {
                        Column {
                            LaneText("Debug: " + rememberDebugValue())
                            // 200.dp / 2 gives a 100.dp gap above the list.
                            Spacer(Modifier.height(200.dp / 2))

                            // The list box is 400.dp square, and store.clip decides whether
                            // content drawn outside it is cut off.
                            val sizedModifier = Modifier
                                .graphicsLayer(clip = store.clip)
                                .size(800.dp / 2)
                            // Reading store.expanded here is how the toggle button switches the
                            // gradient mask on and off.
                            val listModifier = if (store.expanded) {
                                sizedModifier.then(Modifier.alphaMask(gradientBrush))
                            } else {
                                sizedModifier
                            }
                            // At 59.dp per item, six visible items take 354.dp of the 400.dp box.
                            val config = remember {
                                ListConfiguration(
                                    horizontal = false,
                                    visibleItemCount = 6,
                                    itemSize = 118.dp / 2
                                )
                            }
                            // Each row is drawn as a ListItemButton, which receives the list's
                            // modifier, the item and its id plus the router, so the items can
                            // navigate.
                            ItemList(
                                store.displayedItems,
                                config,
                                listModifier,
                                exchangeState.selection,
                                listObserver,
                                exchangeState.onIndexChange,
                                itemStyle = ListTestDefaults.itemStyle()
                            ) { modifier, viewItem, id ->
                                ListItemButton(modifier, viewItem, id, ctx.router)
                            }
                        }

                        // Sets a 50.dp gap between the list column and the button column.
                        Spacer(Modifier.width(100.dp / 2))

                        Column {
                            // Flips store.expanded, the same flag that decides whether the list
                            // modifier gets the alpha mask.
                            val alphaToggle = remember {
                                { store.expanded = !store.expanded }
                            }
                            ButtonComponents.TextButton(
                                id = "but_2",
                                text = "use alpha mask",
                                onClick = alphaToggle
                            )
                        }
                    }
                }
            }
        }
    }
}
