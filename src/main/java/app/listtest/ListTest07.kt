/*
 * Builds a test page that shows a scrolling list of playback items beside a column of buttons that
 * change the list's page size, jump the selection or toggle a two-second delay before those
 * changes. The list model is created once with filler entries around the first selection, and a
 * keyed remember reloads data whenever the page size changes. Button clicks run the shared suspend
 * helpers in a coroutine scope tied to the page, so pending delayed changes end when the page
 * leaves composition. A short interval stream logs the second list item four times while the page
 * is shown.
 */
package app.listtest

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.keyboard.Spacings
import app.list.ListConfiguration
import app.list.ListItem
import app.list.ListSelection
import app.list.ListSelectionState
import app.list.MissingItemFiller
import app.list.renderItems
import app.list.rememberFocusedIndex
import app.navigation.layer.LayerScope
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.listtest.ListTestIntent07
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import style.BackgroundStyle

/**
 * The interface carries no members of its own and only groups the page's composable and helpers in
 * its companion.
 */
interface ListTest07 {

    companion object {
        /**
         * Lays the page out inside a focus container whose name joins the companion's tag with the
         * route location id, so each location gets its own container, and entering it moves focus
         * to the first button.
         */
        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, ListTestIntent07>) {
            DemoPageFrame {
                LayerScope.DEFAULT.Container(
                    name = this@Companion.tagOf() + "__" + ctx.location.id, onFocusEnter = { it.focus("but_1") }
                ) {

                    val selectedState = rememberFocusedIndex(null)
                    // Built only once per composition, so later selection changes do not rebuild
                    // the store or its filler items.
                    val model = remember {
                        CycledListStore().apply {
                            // A selected index of 0 seeds indices 0, 1 and 2; any other index
                            // seeds five on each side, so index 20 gives 15 to 25 and a null
                            // index, read as 0, gives -5 to 5.
                            val indices: List<Int> = selectedState.selection.index.let { idx ->
                                if (idx == 0) listOf(0, 1, 2)
                                else ((idx ?: 0) - 5..(idx ?: 0) + 5).toList()
                            }
                            // The backing array holds at least 100 slots and grows to fit the
                            // selection, so index 150 gives 151 slots and a null index gives 100.
                            items = MissingItemFiller.addMissingItems(
                                indices,
                                arrayOfNulls<ListItem<PlaybackEvent>>(maxOf(100, (selectedState.selection.index ?: 0) + 1))
                            )
                        }
                    }
                    // Reload the data whenever the page size changes.
                    val itemOrDefault = remember(model.pageSize) {
                        // An empty index list is passed here, unlike the list's own requests,
                        // which pass the indices the list reports.
                        retrieveData(model, emptyList<Int>())
                        0
                    }
                    val coroutineScope = rememberCoroutineScope()

                    // Keyed on Unit, so the stream starts once when the page enters composition
                    // and is not restarted on recomposition.
                    DisposableEffect(Unit) {
                        // Emits 0, 1, 2 and 3 at one-second intervals and then completes after
                        // four values.
                        val streamBuilder = Observable.interval(
                            1000L,
                            TimeUnit.MILLISECONDS
                        )
                            .take(4)
                            .doOnNext {
                                // Reads the model's current items on each tick and logs nothing
                                // when there is no second item, the slot is empty or it has no
                                // data.
                                model.items.getOrNull(1)?.data?.log("Value: $it")
                            }

                        val disposable = streamBuilder.subscribe()

                        // Disposing stops the stream if the page leaves before all four ticks have
                        // run.
                        onDispose {
                            disposable.dispose()
                        }
                    }

                    Row {
                        Spacer(Modifier.width(20.dp))
                        Column {
                            Spacer(Modifier.height(20.dp))
                            // Six rows of 59 dp each, half of 118, inside a 400 dp box that clips
                            // its content only while the model reports ready.
                            renderItems(
                                model.items,
                                listConfiguration = ListConfiguration(
                                    itemCount = 6,
                                    itemSize = 118.dp.div(2)
                                ),
                                modifier = Modifier
                                    .background(BackgroundStyle.color)
                                    .graphicsLayer(clip = model.ready)
                                    .size(400.dp),
                                selection = selectedState.selection,
                                onUnmissableIndex = { retrieveData(model, it) },
                                onSelectionChanged = selectedState.onSelectionChanged,
                            ) { modifier, viewItem, id ->
                                ListItemButton(
                                    modifier,
                                    viewItem,
                                    id,
                                    history = ctx.history,
                                )
                            }

                        }
                        Spacer(Modifier.width(50.dp))
                        Column(
                            verticalArrangement = Spacings.small,
                        ) {
                            Spacer(Modifier.height(20.dp))
                            // The caption shows whether this page size is the current one, so only
                            // the matching load button reads true.
                            StyleCatalog.STYLES.TaggedButton(
                                tag = "but_1",
                                caption = "Load 30 (${model.pageSize == 30})",
                                onClick = {
                                    coroutineScope.launch { setDatasource(model, 30) }
                                },
                            )
                            StyleCatalog.STYLES.TaggedButton(
                                tag = "but_2",
                                caption = "Load 5 (${model.pageSize == 5})",
                                onClick = {
                                    coroutineScope.launch { setDatasource(model, 5) }
                                },
                            )
                            StyleCatalog.STYLES.TaggedButton(
                                tag = "but_3",
                                caption = "Load 10000 (${model.pageSize == 10000})",
                                onClick = {
                                    coroutineScope.launch { setDatasource(model, 10000) }
                                },
                            )
                            StyleCatalog.STYLES.TaggedButton(
                                tag = "but_4",
                                caption = "Load 0 (${model.pageSize == 0})",
                                onClick = {
                                    coroutineScope.launch { setDatasource(model, 0) }
                                },
                            )
                            // The jump buttons replace the selection through the same delay rule
                            // as the load buttons.
                            StyleCatalog.STYLES.TaggedButton(
                                tag = "but_5",
                                caption = "jump to 1",
                                onClick = {
                                    coroutineScope.launch { jumpTo(selectedState, model, 1) }
                                },
                            )
                            StyleCatalog.STYLES.TaggedButton(
                                tag = "but_6",
                                caption = "jump to 2",
                                onClick = {
                                    coroutineScope.launch { jumpTo(selectedState, model, 2) }
                                },
                            )
                            StyleCatalog.STYLES.TaggedButton(
                                tag = "but_7",
                                caption = "jump to 3",
                                onClick = {
                                    coroutineScope.launch { jumpTo(selectedState, model, 3) }
                                },
                            )
                            // Toggles the flag synchronously, without a coroutine, so it takes
                            // effect for the next load or jump click.
                            StyleCatalog.STYLES.TaggedButton(
                                tag = "but_8",
                                caption = "delay (${model.refreshing})",
                                onClick = {
                                    model.refreshing = !model.refreshing
                                },
                            )
                        }
                    }
                }
            }
        }

        // While the delay toggle is on, changes are applied after 2 seconds.
        private suspend fun setDatasource(
            model: CycledListStore,
            source: Int,
        ) {
            // The flag is read once before waiting, so turning the delay off during the wait does
            // not shorten a change already pending.
            if (model.refreshing) {
                delay(2000)
            }
            // Setting a size equal to the current one leaves the remember key unchanged, so no
            // reload follows.
            model.pageSize = source
        }

        /**
         * Moves the list selection to a fixed index, optionally after the same two-second wait as
         * page-size changes.
         */
        private suspend fun jumpTo(
            selectedState: ListSelectionState,
            model: CycledListStore,
            selectedIndex: Int,
        ) {
            if (model.refreshing) {
                delay(2000)
            }
            // A new ListSelection object is assigned each time, even when the index matches the
            // current one.
            selectedState.selection = ListSelection(selectedIndex)
        }
    }

}
