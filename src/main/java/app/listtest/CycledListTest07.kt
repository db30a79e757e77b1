/*
 * Shows a test screen with a scrollable list backed by a CycledListModel, beside a column of
 * buttons that change the model's page size, jump the selection to a fixed index, or toggle a
 * two-second delay. The selected index lives in a saveable LocationValue. That value seeds the
 * model's selection when the model is created and again before each reload, and the list's
 * onSelected callback writes back into it. Data loading runs through retrieveCycleData whenever
 * the page size key changes. Button actions run as coroutines in the composition's scope, and the
 * two suspend helpers apply the optional delay before mutating the model.
 */
package app.listtest

import io.reactivex.rxjava3.core.Observable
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
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.keyboard.Spacings
import app.list.ListItem
import app.list.ListSelection
import app.list.ScrollableList
import app.navigation.layer.LayerScope
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import compose.router.LocationValue
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.listtest.CycledListTestIntent07
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

interface CycledListTest07 {

    companion object {

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, CycledListTestIntent07>) {
            DemoPageFrame {
                // The focus tag joins the test tag with the route position, so each stacked
                // instance of this screen gets a distinct tag; leaving the container moves focus
                // to the first button, "but_1".
                LayerScope.Container(
                    focusableTag = CycledListTest07.getTestTag() + "__" + ctx.location.position,
                    onLeave = { it.focus("but_1") },
                ) {
                    // rememberSaveable keeps the index across configuration changes and process
                    // recreation, while the model below is rebuilt from it; index 0 is the
                    // starting selection.
                    val selectedIndex = rememberSaveable { LocationValue(0) }

                    // The model is created once per composition lifetime with a page size of 120
                    // and the saved index as its initial selection.
                    val model = remember {
                        CycledListModel().also {
                            it.pageSize = 120
                            it.selectedItem = ListSelection(selectedIndex.value)
                        }
                    }

                    // Keyed remember calls retrieveCycleData only when the pageSize read in a
                    // composition differs from the previous one; an unchanged size reuses the
                    // cached result without calling it again.
                    remember(model.pageSize) {
                        retrieveCycleData(model)
                    }

                    // Coroutines launched here are cancelled when the screen leaves composition,
                    // so a pending two-second delay never reaches its assignment.
                    val coroutineScope = rememberCoroutineScope()

                    // Logs four timer ticks into the second list entry
                    DisposableEffect(Unit) {
                        // interval emits 0, 1, 2, 3 one second apart, and take(4) completes the
                        // stream after the fourth tick; getOrNull(1) skips logging while the model
                        // holds fewer than two items.
                        val subscription = Observable
                            .interval(1000L, TimeUnit.MILLISECONDS)
                            .take(4L)
                            .doOnNext { model.items.getOrNull(1)?.log("Value: $it") }
                            .subscribe()
                        // Disposing here stops the ticks if the screen is left before the four
                        // seconds pass.
                        onDispose { subscription.dispose() }
                    }

                    Row {
                        // Half-value dp literals yield the real sizes, e.g. 40.dp / 2 is 20dp of
                        // left inset.
                        Spacer(modifier = Modifier.width(40.dp / 2))

                        Column {
                            Spacer(modifier = Modifier.height(40.dp / 2))

                            // The array is rebuilt only when model.items changes; each item's id
                            // is its position, so a 30-item list gets ids 0 through 29.
                            val items = remember(model.items) {
                                model.items.mapIndexed { index, listData ->
                                    ListItem(
                                        id = index,
                                        data = listData,
                                    )
                                }.toTypedArray()
                            }

                            // The list box is 800.dp / 2, so 400dp square, and the graphics layer
                            // clips its content only while model.clip is true.
                            ScrollableList(
                                modifier = Modifier
                                    .background(Color.DarkGray)
                                    .graphicsLayer(clip = model.clip)
                                    .size(800.dp / 2),
                                items = items,
                                "list1",
                                6,
                                118.dp / 2,
                                selected = model.selectedItem,
                                onSelected = { selectedIndex.value = it ?: 0 },
                            ) { modifier, viewItem, id ->
                                ListItemCard(
                                    modifier = modifier,
                                    viewItem = viewItem,
                                    id = id,
                                    history = ctx.history,
                                )
                            }
                        }

                        // 100.dp / 2 leaves a 50dp gap between the list and the button column.
                        Spacer(modifier = Modifier.width(100.dp / 2))

                        Column(
                            verticalArrangement = Spacings.large,
                        ) {
                            Spacer(modifier = Modifier.height(40.dp / 2))

                            // The label shows whether this size is current, e.g. "Load 30 (true)"
                            // right after loading 30; the other load buttons follow the same
                            // pattern.
                            ButtonComponents.TaggedButton(
                                tag = "but_1",
                                text = "Load 30 (${model.pageSize == 30})",
                                onClick = {
                                    coroutineScope.launch {
                                        // Copying the saved index into the model before the size
                                        // changes lets the reload start from the selection the
                                        // user last made rather than the model's initial one.
                                        model.selectedItem = ListSelection(selectedIndex.value)
                                        setDatasource(model, 30)
                                    }
                                },
                            )

                            ButtonComponents.TaggedButton(
                                tag = "but_2",
                                text = "Load 5 (${model.pageSize == 5})",
                                onClick = {
                                    coroutineScope.launch {
                                        model.selectedItem = ListSelection(selectedIndex.value)
                                        setDatasource(model, 5)
                                    }
                                },
                            )

                            ButtonComponents.TaggedButton(
                                tag = "but_3",
                                text = "Load 10000 (${model.pageSize == 10000})",
                                onClick = {
                                    coroutineScope.launch {
                                        model.selectedItem = ListSelection(selectedIndex.value)
                                        setDatasource(model, 10000)
                                    }
                                },
                            )

                            // A page size of 0 is passed through like any other size.
                            ButtonComponents.TaggedButton(
                                tag = "but_4",
                                text = "Load 0 (${model.pageSize == 0})",
                                onClick = {
                                    coroutineScope.launch {
                                        model.selectedItem = ListSelection(selectedIndex.value)
                                        setDatasource(model, 0)
                                    }
                                },
                            )

                            ButtonComponents.TaggedButton(
                                tag = "but_6",
                                text = "jump to 5",
                                onClick = {
                                    coroutineScope.launch {
                                        // The jump targets are fixed indexes passed straight to
                                        // jumpTo; no check against the current item count is made
                                        // here.
                                        jumpTo(model, 5)
                                    }
                                },
                            )

                            ButtonComponents.TaggedButton(
                                tag = "but_7",
                                text = "jump to 100",
                                onClick = {
                                    coroutineScope.launch {
                                        jumpTo(model, 100)
                                    }
                                },
                            )

                            // The toggle runs immediately without a coroutine; its label reads
                            // "delay (true)" while the helpers below wait before acting.
                            ButtonComponents.TaggedButton(
                                tag = "but_8",
                                text = "delay (${model.isReady})",
                                onClick = {
                                    model.isReady = !model.isReady
                                },
                            )
                        }
                    }
                }
            }
        }

        // Selects the given index, waiting two seconds first while the model is in delay mode
        private suspend fun jumpTo(
            model: CycledListModel,
            selectedIndex: Int,
        ) {
            if (model.isReady) {
                delay(2000)
            }
            // A new ListSelection object is created on each call rather than altering the current
            // one.
            model.selectedItem = ListSelection(selectedIndex)
        }

        // Switches the page size, waiting two seconds first while the model is in delay mode
        private suspend fun setDatasource(
            model: CycledListModel,
            source: Int,
        ) {
            if (model.isReady) {
                delay(2000)
            }
            // pageSize is the key of the remember around retrieveCycleData, so this assignment is
            // what a later composition sees as a changed key.
            model.pageSize = source
        }
    }
}
