/*
 * Builds a demo screen with a 100-row lazy column of buttons, two jump buttons and an on-screen
 * log of list events. Focusing a row or clicking a jump button launches a coroutine that calls
 * scrollTo, which shifts the list by at most one item per call and writes the resulting first
 * visible index into target. target seeds the list state's initial index, so a recreated list
 * starts where the last scroll left it. Each row's composition lifetime is traced into the shared
 * log lines, which the console pane renders.
 */
package scrollable.demo

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.lane.ConsoleLog
import app.layout.listArrangement
import app.navigation.layer.LayerScope
import app.navigation.layer.referenceStart
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import app.ui.button.getPrimaryMHeight
import compose.router.LocationValue
import compose.router.RouteScope
import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.composabletests.scrollable.LazyColumnDemo1Intent
import kotlin.math.max
import kotlinx.coroutines.launch

/**
 * The interface declares no members of its own and only carries the companion holding the screen's
 * state helpers and composable.
 */
interface LazyColumnDemo1 {

    companion object {
        /**
         * A single instance is shared by every row, and it works for all of them because equals
         * returns false even against itself.
         */
        private val neverEqual = NeverEqual()

        // Moves the list by one item towards the requested index and stores the new first visible index.
        private suspend fun scrollTo(logLines: ConsoleLog.LogLines, listState: LazyListState, target: LocationValue<Int>, index: Int) {
            logLines.addLine("scrollTo: $index", Color.Yellow)
            logLines.addLine("listState.firstVisibleItemIndex: ${listState.firstVisibleItemIndex}", Color.Cyan)
            // A target two rows below the top leaves the list still. First visible 0 and index 4
            // give diff 4, so it scrolls to 1. Index 3 from first visible 1 gives diff 2, so
            // nothing moves. Index 1 from first visible 1 gives diff 0, so it scrolls back to 0.
            val diff = index - listState.firstVisibleItemIndex
            logLines.addLine("diff: $diff", Color.Yellow)
            if (diff > 2) {
                listState.scrollToItem(listState.firstVisibleItemIndex + 1)
            } else if (diff < 2) {
                // The max clamp keeps the request at index 0 when the list is already at the top.
                listState.scrollToItem(max(listState.firstVisibleItemIndex - 1, 0))
            }
            // This is read after the scroll finishes, so it holds the index the list actually
            // reached, including the clamped case.
            target.value = listState.firstVisibleItemIndex
        }

        // Key that never equals anything, so an effect keyed with it restarts on every recomposition.
        private class NeverEqual {
            override fun equals(other: Any?): Boolean {
                return false
            }
        }

        @OptIn(ExperimentalFoundationApi::class)
        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, LazyColumnDemo1Intent>) {
            val logLines = remember { ConsoleLog.LogLines() }
            val scope = rememberCoroutineScope()
            // Six rows, each one button height plus 18dp, then another 18dp matching the bottom
            // content padding. A 40dp button would give (40 + 18) * 6 + 18 = 366dp.
            val listHeight = (StyleCatalog.ButtonComponents.getPrimaryMHeight() + 36.dp / 2) * 6 + 36.dp / 2

            // Holds the values 0 to 99, which serve both as row labels and as the index passed to
            // scrollTo.
            val list = List(100) { it }
            var target = rememberSaveable { LocationValue(0) }
            // initialFirstVisibleItemIndex is applied only when the state is first created, so
            // later changes to target do not move an existing list.
            var listState = rememberLazyListState(initialFirstVisibleItemIndex = target.value)

            DemoPageFrame {
                ConsoleLog(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .width(400.dp),
                    logLines = logLines
                )

                LayerScope.Container("main") {
                    Box(
                        modifier = Modifier.size(400.dp, listHeight + 300.dp / 2)
                    ) {
                        // Both jump buttons sit 213dp from the top of the box, and each click
                        // moves the list at most one item toward its fixed index.
                        StyleCatalog.TaggedButton(
                            modifier = Modifier
                                .padding(top = 426.dp / 2)
                                .align(Alignment.TopStart),
                            tag = "btnLeft",
                            text = "Goto 4",
                            onClick = {
                                scope.launch { scrollTo(logLines, listState, target, 4) }
                            }
                        )
                        StyleCatalog.TaggedButton(
                            modifier = Modifier
                                .padding(top = 426.dp / 2)
                                .align(Alignment.TopEnd),
                            tag = "btnRight",
                            text = "Goto 15",
                            onClick = {
                                scope.launch { scrollTo(logLines, listState, target, 15) }
                            }
                        )
                        // The value returned here is invoked inside stickyHeader, so it renders
                        // pinned above the rows.
                        val header = LayerScope.referenceStart()
                        LazyColumn(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(300.dp / 2, listHeight)
                                .border(Dp.Hairline, Color.Cyan),
                            state = listState,
                            contentPadding = PaddingValues(
                                top = 0.dp,
                                bottom = 36.dp / 2
                            ),
                            verticalArrangement = listArrangement()
                        ) {
                            // The sticky header is itself a lazy item at index 0, so "Item n" sits
                            // at lazy index n + 1, while scrollTo compares n with
                            // firstVisibleItemIndex.
                            stickyHeader {
                                header()
                            }
                            items(list) {
                                // A green line is logged when a row's effect starts, and a red one
                                // when it is disposed or restarted, tracing row lifetimes as the
                                // list scrolls.
                                DisposableEffect(neverEqual) {
                                    logLines.addLine("onActive ($it)", Color.Green)
                                    onDispose {
                                        logLines.addLine("onDispose ($it)", Color.Red)
                                    }
                                }
                                // Focus and click do separate jobs: focus scrolls toward this
                                // row's value, while click asynchronously starts an EpgPageIntent
                                // through the route history.
                                StyleCatalog.TaggedButton(
                                    modifier = Modifier.fillParentMaxWidth(),
                                    tag = "btn${it}",
                                    text = "Item ${it}",
                                    onFocused = { _ ->
                                        scope.launch { scrollTo(logLines, listState, target, it) }
                                    },
                                    onClick = {
                                        ctx.history.startIntentAsync(EpgPageIntent())
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
