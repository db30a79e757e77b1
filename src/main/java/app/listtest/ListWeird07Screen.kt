/*
 * Builds a test page with a five-row list on the left and a column of buttons on the right that
 * act on the list's store as soon as they get focus. The store and the focused-index state are
 * each remembered once per page and shared by the list renderer and the buttons. Four buttons set
 * the store's page size, three move the selection, and one toggles a two-second artificial delay.
 * The delay runs before either kind of change is applied. A keyed remember calls retrieveData with
 * an empty list whenever pageSize changes, and the list asks for specific ids through loadData.
 */
package app.listtest

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import app.demo4.DemoPageFrame
import app.list.ListSelectionState as FocusedIndexState
import app.list.ListConfiguration
import app.list.ListItem
import app.list.ListSelection
import app.list.addMissingItems
import app.list.rememberFocusedIndex
import app.list.renderItems
import app.navigation.layer.LayerScope
import app.ui.button.ButtonComponents
import app.ui.button.StatefulButton
import app.keyboard.Spacings
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.listtest.ListWeirdIntent07
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import kotlin.math.max

/**
 * The interface only hosts a companion object, so the screen is called as
 * ListWeird07Screen.Content(ctx).
 */
interface ListWeird07Screen {
    companion object {
        @Composable
        public fun Content(ctx: RouteScope<MainRouterIntent, ListWeirdIntent07>) = DemoPageFrame {
            // The initial focus tag adds the route location id, so each location gets its own tag,
            // and the focus provider sends focus to the first button.
            LayerScope.DEFAULT.Container(
                initialFocus = tag(this@Companion) + "__${ctx.location.id}",
                focusProvider = { it.focus("but_1") },
                page = {
                    val selectedFocusedIndexState = rememberFocusedIndex(startAt = null)
                    val listStore = remember(block = {
                        CycledListStore().apply {
                            // The store is seeded from the selection as it is when the store is
                            // first created, not from later selections.
                            val idx = selectedFocusedIndexState.selection.index
                            if (idx == null || idx != 0) {
                                val id = idx ?: 0
                                // For a null selection, id is 0, giving ids -5..5 in a 100-slot
                                // array; for index 50, ids 45..55 in 100 slots; for index 200, ids
                                // 195..205 in an array of max(100, 201) = 201 slots.
                                items = (id - 5..id + 5).toList().addMissingItems(arrayOfNulls<ListItem<CycledListItem>>(max(100, id + 1)))
                            } else items = listOf(0, 1, 2).addMissingItems(arrayOfNulls<ListItem<CycledListItem>>(100))
                        }
                    })
                    // Reloads the data whenever the page size changes.
                    remember(key1 = listStore.pageSize, block = {
                        listStore.retrieveData(emptyList())
                        0
                    })
                    val scope = rememberCoroutineScope()
                    Row {
                        Spacer(Modifier.width(40.dp / 2))
                        Column {
                            Spacer(Modifier.height(40.dp / 2))
                            // The list reads items and clip from the store and shares its
                            // selection with the jump buttons, which change it through
                            // setSelection.
                            renderItems(
                                items = listStore.items,
                                config = ListConfiguration(
                                    rows = 5,
                                    itemHeight = 150.dp / 2
                                ),
                                modifier = Modifier
                                    .background(Color.DarkGray)
                                    .graphicsLayer(clip = listStore.clip)
                                    .width(800.dp / 2),
                                selection = selectedFocusedIndexState.selection,
                                loadData = remember { { ids: List<Int> -> listStore.retrieveData(ids) } },
                                onSelectionChanged = selectedFocusedIndexState.onSelectionChanged,
                            ) { modifier, viewItem, id ->
                                RenderItemByType(modifier, viewItem, id, ctx.history)
                            }
                        }
                        Spacer(Modifier.width(100.dp / 2))
                        Column(verticalArrangement = Spacings.vertical) {
                            Spacer(Modifier.height(40.dp / 2))
                            // Each label shows whether this button's value is the current
                            // pageSize, so the label flips after the change is applied, including
                            // after the delay.
                            ButtonComponents.StatefulButton(id = "but_1", body = "Load 30 (${listStore.pageSize == 30})", onFocus = {
                                scope.launch {
                                    // Every focus launches its own coroutine. With the delay on,
                                    // quick focus changes can leave several pending calls, and the
                                    // last one to finish sets pageSize.
                                    setDatasource(listStore, 30)
                                }
                            })
                            ButtonComponents.StatefulButton(id = "but_2", body = "Load 5 (${listStore.pageSize == 5})", onFocus = {
                                scope.launch {
                                    setDatasource(listStore, 5)
                                }
                            })
                            ButtonComponents.StatefulButton(id = "but_3", body = "Load 10000 (${listStore.pageSize == 10000})", onFocus = {
                                scope.launch {
                                    setDatasource(listStore, 10000)
                                }
                            })
                            // A page size of 0 also goes through setDatasource, so it also
                            // triggers the keyed retrieveData call.
                            ButtonComponents.StatefulButton(id = "but_4", body = "Load 0 (${listStore.pageSize == 0})", onFocus = {
                                scope.launch {
                                    setDatasource(listStore, 0)
                                }
                            })
                            ButtonComponents.StatefulButton(id = "but_5", body = "jump to 1", onFocus = {
                                scope.launch {
                                    // Jumps take the store only to check its delay flag. The new
                                    // index is applied to the shared selection state, not to the
                                    // store.
                                    selectedFocusedIndexState.jumpTo(listStore, 1)
                                }
                            })
                            ButtonComponents.StatefulButton(id = "but_6", body = "jump to 2", onFocus = {
                                scope.launch {
                                    selectedFocusedIndexState.jumpTo(listStore, 2)
                                }
                            })
                            ButtonComponents.StatefulButton(id = "but_7", body = "jump to 3", onFocus = {
                                scope.launch {
                                    selectedFocusedIndexState.jumpTo(listStore, 3)
                                }
                            })
                            // This toggle is not launched, so it changes the flag right away.
                            // Calls that are already waiting keep their two-second delay.
                            ButtonComponents.StatefulButton(id = "but_8", body = "delay (${listStore.isRefreshing})", onFocus = remember {
                                { listStore.isRefreshing = !listStore.isRefreshing }
                            })
                        }
                    }
                }
            )
        }

        // Simulates a slow data source while delay mode is on.
        private suspend fun setDatasource(listStore: CycledListStore, source: Int) {
            // The flag is read once at the start, so turning delay mode off during the wait does
            // not cut the wait short.
            if (listStore.isRefreshing) delay(2_000)
            listStore.pageSize = source
        }

        private suspend fun FocusedIndexState.jumpTo(listStore: CycledListStore, i: Int) {
            if (listStore.isRefreshing) delay(2_000)
            // The selection is replaced by a new ListSelection for the given index. This goes
            // through the same state that the list reports its own changes to.
            setSelection(ListSelection(i))
        }
    }
}
