/*
 * Builds a test screen for a horizontal, lazily loaded list backed by a CycledListStore, with
 * buttons that change its page size or move the selection. The store is created once and seeded
 * with placeholder slots around any already focused index. A remember keyed on pageSize asks
 * retrieveData for the indices past the current item count whenever the page size changes. Button
 * clicks run on a composition-scoped coroutine scope, and while isRefreshing is set, both
 * page-size and jump actions wait two seconds before applying. A short Rx interval logs the second
 * item once a second for four seconds.
 */
package app.listtest

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.util.BookmarkListUtils
import app.demo4.DemoPageFrame
import app.keyboard.Spacings
import app.list.ListConfiguration
import app.list.ListSelection
import app.list.ListSelectionState
import app.list.MissingItemFiller
import app.list.rememberFocusedIndex
import app.list.renderItems
import app.navigation.layer.LayerScope
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import app.lane.TextComposables.StringText
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.listtest.ListTestIntent08
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Serves as a namespace: the companion holds the helpers and the Content entry point, and
 * ListTest08 itself is passed to tagOf to build the container tag.
 */
interface ListTest08 {

    companion object {

        /**
         * Reads isRefreshing once on entry, so toggling it during the two-second wait neither
         * shortens nor cancels that wait; the index is stored as given, without cycling, so -32
         * reaches ListSelection unchanged.
         */
        private  suspend fun jumpTo(
            selectionState: ListSelectionState,
            model: CycledListStore,
            selectedIndex: Int
        ) {
            if (model.isRefreshing) {
                delay(2000)
            }
            selectionState.selection = ListSelection(selectedIndex)
        }

        /**
         * Follows the same delay rule as jumpTo; writing pageSize changes the key of the loading
         * remember in Content, so the request for missing indices happens on a later recomposition
         * rather than here.
         */
        private suspend fun setDatasource(model: CycledListStore, source: Int) {
            if (model.isRefreshing) {
                delay(2000)
            }
            model.pageSize = source
        }


        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, ListTestIntent08>) {
            DemoPageFrame {
                // The tag joins the ListTest08 tag with the route location id, so each route
                // instance gets its own container; a back press inside it moves focus to the but_1
                // button.
                LayerScope.Container(
                    tag = tagOf(ListTest08) + "__" + ctx.location.id,
                    onBack = {
                        it.focus("but_1")
                    }
                ) {
                    val selectionState = rememberFocusedIndex()
                    // Built once and never rebuilt, so later selection changes do not reseed it;
                    // the 30 passed to cycleIndex and arrayOfNulls matches the starting pageSize,
                    // not any page size chosen later.
                    val model = remember {
                        CycledListStore().apply {
                            pageSize = 30
                            if (selectionState.selection.index != null) {
                                val selectedIndex = selectionState.selection.index ?: 0
                                // Builds an eleven-wide window centred on the selection and passes
                                // each value through cycleIndex with size 30, using 0 when that
                                // returns null; with selection 2, the window runs from -3 to 7.
                                val idxes =
                                    (selectedIndex - 5..selectedIndex + 5).map {
                                        BookmarkListUtils.cycleIndex(
                                            30,
                                            it
                                        ) ?: 0
                                    }
                                // The chosen indices go to MissingItemFiller together with a fresh
                                // array of 30 nulls, and its result becomes the store's items.
                                items =
                                    MissingItemFiller.addMissingItems(
                                        idxes,
                                        arrayOfNulls((30))
                                    )
                            } else {
                                // Without a prior selection, only indices 0, 1 and 2 are passed
                                // in.
                                items =
                                    MissingItemFiller.addMissingItems(
                                        listOf(0, 1, 2),
                                        arrayOfNulls((30))
                                    )
                            }
                        }
                    }
                    // Runs the load once per page size; the remembered value itself is not used
                    remember(model.pageSize) {
                        // Taken from the size of the current items list, whatever entries it
                        // holds, not from a count of loaded data.
                        val loadedEntries = model.items.size
                        val pageSize = model.pageSize
                        // The range stops before pageSize. With 30 items and page size 10000
                        // this is 30 until 10000, which is 9970 indices. With page size 5 or 0 it is
                        // empty, but retrieveData is still called.
                        val missingIndices =  if(loadedEntries < pageSize) (loadedEntries until pageSize).toList() else listOf()
                        retrieveData(model, missingIndices)
                        0
                    }

                    // Tied to this composition, so a pending two-second delay is cancelled when
                    // the screen leaves composition.
                    val scope = rememberCoroutineScope()
                    // Keyed on Unit, so the subscription starts once when the screen enters
                    // composition, not on every recomposition.
                    DisposableEffect(Unit) {
                        // Emits 0 to 3 one second apart and then completes; each tick logs the
                        // data of the item at index 1 only if that slot exists and its data is
                        // non-null.
                        val disposable = Observable.interval(1000, TimeUnit.MILLISECONDS).take(4)
                            .doOnNext {
                                model.items.getOrNull(1)?.data?.log("Value: $it")
                            }.subscribe()
                        onDispose {
                            // Disposing stops the interval early if the screen leaves before the
                            // four ticks are done.
                            disposable.dispose()
                        }
                    }
                    Row {
                        Spacer(Modifier.width(20.dp))
                        Column {
                            Spacer(Modifier.height(20.dp))
                            // Shows six items of 59.dp, 354.dp in all, inside a required width of
                            // 400.dp. loadData forwards the indices the list requests to the same
                            // retrieveData used on page-size changes, and selection changes flow
                            // back to selectionState.
                            renderItems(
                                model.items,
                                ListConfiguration(
                                    visibleItems = 6,
                                    itemSize = 59.dp,
                                    isHorizontal = true
                                ),
                                modifier = Modifier.background(Color.DarkGray)
                                    .graphicsLayer(clip = model.clip)
                                    .requiredWidth(400.dp),

                                selectedIndex = selectionState.selection,
                                loadData = { retrieveData(model, it) },
                                onSelection = selectionState.onSelectionChanged
                            ) { modifier, viewItem, id ->
                                ListItemButton(
                                    modifier,
                                    viewItem,
                                    id,
                                    ctx.history
                                )
                            }
                        }
                        Spacer(Modifier.width(50.dp))
                        Column(
                            verticalArrangement = Spacings.small
                        ) {
                            Spacer(Modifier.height(20.dp))
                            // The boolean in the label shows whether this size is the current
                            // pageSize; after a delayed click, it turns true only once the two
                            // seconds have passed.
                            ButtonComponents.TaggedButton(
                                tag = "but_1",
                                text = "Load 30 (${model.pageSize == 30})",
                                onClick = {
                                    scope.launch {
                                        setDatasource(model,30)
                                    }
                                }
                            )
                            ButtonComponents.TaggedButton(
                                tag = "but_2",
                                text = "Load 5 (${model.pageSize == 5})",
                                onClick = {
                                    scope.launch {
                                        setDatasource(model,5)
                                    }
                                }
                            )
                            ButtonComponents.TaggedButton(
                                tag = "but_3",
                                text = "Load 10000 (${model.pageSize == 10000})",
                                onClick = {
                                    scope.launch {
                                        setDatasource(model,10000)
                                    }
                                }
                            )
                            ButtonComponents.TaggedButton(
                                tag = "but_4",
                                text = "Load 0 (${model.pageSize == 0})",
                                onClick = {
                                    scope.launch {
                                        setDatasource(model,0)
                                    }
                                }
                            )
                            // These three buttons call jumpTo with fixed indices; -32 lies outside
                            // 0 to 29 for the starting page size of 30.
                            ButtonComponents.TaggedButton(
                                tag = "but_5",
                                text = "jump to 1",
                                onClick = {
                                    scope.launch {
                                        jumpTo(selectionState, model, 1)
                                    }
                                }
                            )
                            ButtonComponents.TaggedButton(
                                tag = "but_6",
                                text = "jump to 2",
                                onClick = {
                                    scope.launch {
                                        jumpTo(selectionState, model, 2)
                                    }
                                }
                            )
                            ButtonComponents.TaggedButton(
                                tag = "but_7",
                                text = "jump to -32",
                                onClick = {
                                    scope.launch {
                                        jumpTo(selectionState, model, -32)
                                    }
                                }
                            )
                            // Flips isRefreshing directly on click, with no delay of its own; it
                            // affects only jump or load actions started after the flip.
                            ButtonComponents.TaggedButton(
                                tag = "but_8",
                                text = "delay (${model.isRefreshing})",
                                onClick = {
                                    model.isRefreshing = !model.isRefreshing
                                }
                            )
                        }
                        Column(
                            verticalArrangement = Spacings.small
                        ) {
                            Spacer(Modifier.height(20.dp))
                            // Reads selectedIndex from the state rather than the selection passed
                            // to the list, and shows its current value as text.
                            StringText(
                                "SelectedIndex: ${selectionState.selectedIndex.value}"
                            )
                        }
                    }

                }
            }
        }
    }
}
