/*
 * Demonstrates a LazyColumn of 100 focusable buttons that animates its scroll so a chosen item
 * lands in the third visible row, and logs each step to an on-screen console. Content builds the
 * shared state (coroutine scope, tween, log buffer, saved start index, list state) and passes all
 * of it to renderPage. In renderPage, two fixed buttons and every list item launch scrollTo in
 * that one scope. scrollTo reads the list's current first visible index and offset, animates by a
 * computed pixel distance, and then stores the new first index in the saveable holder that seeds
 * the list state when it is next created. Each item also logs when it enters and leaves
 * composition.
 */
package scrollable.demo

import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.arrangement.itemArrangement
import app.demo4.DemoPageFrame
import app.easing.outSineEasing
import app.lane.ConsoleLog
import app.lane.TextComposables.StringText
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import app.navigation.layer.rememberMarker
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import app.ui.button.getPrimaryMHeight
import compose.router.LocationValue
import compose.router.RouteScope
import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.composabletests.scrollable.LazyColumnDemo2Intent
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

/**
 * Acts only as a namespace: it has no members of its own, and everything lives in the companion
 * object.
 */
interface LazyColumnDemo2 {
    companion object {
        /**
         * One instance serves as the effect key for every item, because it compares unequal even
         * to itself.
         */
        private val noEquality = NoEquality()

        /**
         * Moves the list so that item idx becomes the third visible row (first visible index idx -
         * 2). It treats every row as exactly sizePx tall and also subtracts the current partial
         * offset, so the first visible row ends up aligned to its top edge.
         */
        private suspend fun scrollTo(
            logLines: ConsoleLog.LogLines,
            listState: androidx.compose.foundation.lazy.LazyListState,
            sizePx: Float,
            animate: androidx.compose.animation.core.TweenSpec<Float>,
            indexSave: LocationValue<Int>,
            idx: Int,
        ) {
            logLines.addLine("scrollTo: $idx", Color.Yellow)
            logLines.addLine(
                "listState.firstVisibleItemIndex: ${listState.firstVisibleItemIndex}",
                Color.Cyan,
            )
            logLines.addLine(
                "listState.firstVisibleItemScrollOffset: ${listState.firstVisibleItemScrollOffset}",
                Color.Cyan,
            )

            // Measures how many rows item idx sits below the current first visible row; it is
            // negative when idx lies above it.
            val diff = idx - listState.firstVisibleItemIndex
            logLines.addLine("diff: $diff", Color.Yellow)
            // Example: first visible 0, offset 0, sizePx 100, idx 4 gives diff 4, so the list
            // scrolls by 100 * 2 = 200 px and item 2 becomes first.
            if (diff > 2) {
                val value = sizePx * (diff - 2) - listState.firstVisibleItemScrollOffset
                listState.animateScrollBy(value, animate)
            } else {
                // Reached whenever diff is at most 2. Example: first visible 5, offset 30, sizePx
                // 100, idx 4 gives diff -1 and a scroll of -100 * 3 - 30 = -330 px, so item 2
                // becomes first. With diff exactly 2, only the offset is undone.
                if (diff < 3) {
                    val value = (-sizePx) * (2 - diff) - listState.firstVisibleItemScrollOffset
                    listState.animateScrollBy(value, animate)
                }
            }

            // Runs after animateScrollBy returns, so it records the index where the animation
            // finished, which rememberSaveable then keeps across recreation.
            indexSave.value = listState.firstVisibleItemIndex
        }

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, LazyColumnDemo2Intent>) {
            // Tied to this composition, so a scroll that is still running is cancelled when
            // Content leaves composition.
            val scope = rememberCoroutineScope()

            // Remembered so that every scroll uses the same 300 ms tween and no new spec is built
            // on recomposition.
            val animate = remember {
                TweenSpec<Float>(
                    durationMillis = 300,
                    easing = outSineEasing,
                )
            }

            val logLines = remember { ConsoleLog.LogLines() }

            // Each row's step size is the button height plus 18 dp of spacing, and it is converted
            // to pixels for scrollTo.
            val heightSmall = getPrimaryMHeight(StyleCatalog.DefaultHolder) + 36.dp / 2
            val heightSmallPx = LocalDensity.current.run { heightSmall.toPx() }
            // Despite the name this is a Dp: six row steps plus 18 dp, which sizes the list to
            // show about six rows.
            val heightPx = heightSmall * 6 + 36.dp / 2
            val items = List(100) { it }

            // Survives configuration change, so the list can reopen at the last index recorded by
            // scrollTo.
            val indexSave = rememberSaveable { LocationValue(0) }

            // The initial index is read only when the state is first created. Later changes to
            // indexSave do not move an existing list.
            val listState = rememberLazyListState(
                initialFirstVisibleItemIndex = indexSave.value,
            )

            DemoPageFrame(
                content = {
                    ConsoleLog.renderer(
                        modifier = Modifier.align(Alignment.BottomEnd).width(800.dp / 2),
                        logLines = logLines,
                    )

                    LayerScope.DEFAULT.Container(
                        routeRegisterId = "main",
                    ) {
                        renderPage(
                            logLines = logLines,
                            heightPx = heightPx,
                            listState = listState,
                            scope = scope,
                            heightSmallPx = heightSmallPx,
                            animate = animate,
                            indexSave = indexSave,
                            items = items,
                            ctx = ctx,
                        )
                    }
                },
            )
        }

        @OptIn(ExperimentalFoundationApi::class)
        @Composable
        private fun ContainerScope.renderPage(
            logLines: ConsoleLog.LogLines,
            heightPx: Dp,
            listState: androidx.compose.foundation.lazy.LazyListState,
            scope: CoroutineScope,
            heightSmallPx: Float,
            animate: androidx.compose.animation.core.TweenSpec<Float>,
            indexSave: LocationValue<Int>,
            items: List<Int>,
            ctx: RouteScope<MainRouterIntent, LazyColumnDemo2Intent>,
        ) {

            // The box is 400 dp wide and 150 dp taller than the list, which leaves room for the
            // two buttons placed 213 dp from the top.
            Box(
                modifier = Modifier.size(800.dp / 2, heightPx + 300.dp / 2),
            ) {
                // Both fixed buttons call the same scrollTo as focused items, so a jump to 4 or 15
                // leaves items 2 or 13 as the first visible row.
                StyleCatalog.TaggedButton(
                    Modifier.padding(top = 426.dp / 2).align(Alignment.TopStart),
                    tag = "btnLeft",
                    string = "Goto 4",
                    onClick = {
                        scope.launch {
                            scrollTo(
                                logLines = logLines,
                                listState = listState,
                                sizePx = heightSmallPx,
                                animate = animate,
                                indexSave = indexSave,
                                idx = 4,
                            )
                        }
                    },
                )

                StyleCatalog.TaggedButton(
                    Modifier.padding(top = 426.dp / 2).align(Alignment.TopEnd),
                    tag = "btnRight",
                    string = "Goto 15",
                    onClick = {
                        scope.launch {
                            scrollTo(
                                logLines = logLines,
                                listState = listState,
                                sizePx = heightSmallPx,
                                animate = animate,
                                indexSave = indexSave,
                                idx = 15,
                            )
                        }
                    },
                )

                val marker = LayerScope.DEFAULT.rememberMarker()

                // Sized to heightPx, the same height used for the six-row step math. The 18 dp top
                // and bottom padding are inside this height.
                LazyColumn(
                    modifier = Modifier
                        .containerChild()
                        .align(Alignment.Center)
                        .size(300.dp / 2, heightPx)
                        .border(Dp.Hairline, Color.Cyan),
                    state = listState,
                    contentPadding = PaddingValues(top = 36.dp / 2, bottom = 36.dp / 2),
                    verticalArrangement = itemArrangement(),
                ) {
                    // The sticky header stays pinned at the top while rows scroll, and it carries
                    // the marker from rememberMarker.
                    stickyHeader {
                        StringText("stickyHeader")
                        marker()
                    }

                    // Item content receives only the index. The item value is ignored because
                    // items holds 0 to 99 in order.
                    itemsIndexed(items) { idx, _ ->
                        DisposableEffect(noEquality) {
                            // A green line marks each item entering composition and a red line
                            // marks it leaving, so the console shows which rows the lazy list
                            // keeps alive while it scrolls.
                            logLines.addLine("onActive ($idx)", Color.Green)

                            onDispose {
                                logLines.addLine("onDispose ($idx)", Color.Red)
                            }
                        }

                        // Focus, not click, drives scrolling: each focused item asks scrollTo to
                        // bring itself to the third row. Clicking registers an EpgPageIntent on
                        // the current route.
                        StyleCatalog.TaggedButton(
                            Modifier.fillParentMaxWidth(),
                            tag = "btn$idx",
                            string = "Item $idx",
                            onFocused = {
                                scope.launch {
                                    scrollTo(
                                        logLines = logLines,
                                        listState = listState,
                                        sizePx = heightSmallPx,
                                        animate = animate,
                                        indexSave = indexSave,
                                        idx = idx,
                                    )
                                }
                            },
                            onClick = {
                                ctx.current().registerCallback(EpgPageIntent())
                            },
                        )
                    }
                }
            }
        }

        // Key that never equals anything, so the effect restarts on every recomposition.
        private class NoEquality {
            /**
             * Always returning false means that any comparison against this key reports a change.
             */
            override fun equals(other: Any?): Boolean {
                return false
            }
        }
    }
}
