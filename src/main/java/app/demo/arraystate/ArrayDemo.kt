/*
 * Shows a demo screen that keeps a list of items in Compose state, with buttons that insert,
 * delete, modify or reorder a random item, and draws each item in a green box. Every button
 * replaces the whole list with a new one, so a state write triggers recomposition. Each item is
 * drawn inside key(item.id), so a composition belongs to an id, not a list position. renderItem
 * logs render, activation and disposal, which shows which edits create, keep or dispose an item's
 * composition.
 */
package app.demo.arraystate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame as DemoPortalContainer
import app.keyboard.Spacings
import app.lane.TextComposables.StringText
import app.navigation.layer.LayerScope
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.composabletests.arraystate.ArrayState1DemoIntent
import de.meldalio.util.log.Logger
import kotlin.random.Random

interface ArrayDemo {

    companion object ArrayDemoContent {

        @Composable
        private fun renderItem(item: ViewItemData, log: (String) -> Unit) {
            val density = LocalDensity.current
            Box(
                modifier = Modifier
                    .graphicsLayer(
                        translationX = with(density) { ((item.posX * 2).dp / 2f).toPx() },
                        translationY = with(density) { ((item.posY * 2).dp / 2f).toPx() },
                    )
                    .background(Color(50, 50, 150 + (item.id % 10) * 10)),
            ) {
                StringText("Item ${item.id} ${item.text}", color = Color.Black)
            }
            log("render for id ${item.id}")

            // The Unit key means the effect is not restarted when the item's text or position
            // changes. Only inserting or deleting an item logs onActive or onDispose.
            DisposableEffect(Unit) {
                log("onActive for id ${item.id}")
                onDispose {
                    log("onDispose for id ${item.id}")
                }
            }
        }

        /**
         * Seeded with the time when the companion is first initialized, and shared by all four
         * buttons.
         */
        private val random: Random = Random(System.currentTimeMillis())

        @Composable
        fun DemoContent(ctx: RouteScope<MainRouterIntent, ArrayState1DemoIntent>) {
            DemoPortalContainer {
                var items by remember { mutableStateOf<List<ViewItemData>>(emptyList()) }
                // Supplies the ids. Post-increment hands out the current value and then bumps it,
                // so ids are unique and never reused after a delete.
                var count by remember { mutableStateOf(0) }


                LayerScope.Container(
                    id = TAG + "__" + ctx.location.id,
                ) {

                    Column(
                        verticalArrangement = Spacings.small,
                    ) {
                        StringText("Test for Array+State, count: ${items.size}")

                        StyleCatalog.TaggedButton(
                            tag = "but1",
                            text = "insert element",
                            onClick = {
                                items = items + ViewItemData(
                                    id = count++,
                                    posX = random.nextInt(0, 100),
                                    posY = random.nextInt(0, 100),
                                    text = "Rand ${random.nextInt(1000)}",
                                )
                            },
                        )

                        StyleCatalog.TaggedButton(
                            tag = "but2",
                            text = "delete element",
                            onClick = {
                                if (items.isNotEmpty()) {
                                    // The upper bound is exclusive, so idx is always a valid index
                                    // into the non-empty list.
                                    val idx = random.nextInt(0, items.size)
                                    val remove = items[idx]
                                    Logger.d(TAG, "remove item id ${remove.id}")
                                    // Minus removes the first element equal to remove, and the
                                    // other items keep their order.
                                    items = items - remove
                                }
                            },
                        )

                        StyleCatalog.TaggedButton(
                            tag = "but3",
                            text = "modify element",
                            onClick = {
                                if (items.isNotEmpty()) {
                                    val idx = random.nextInt(0, items.size)
                                    val oldItem = items[idx]
                                    val newItem = oldItem.copy(
                                        text = "Rand ${random.nextInt(1000)}"
                                    )
                                    Logger.d(TAG, "change item id ${oldItem.id}")
                                    // Replaces by id, so the item keeps its place in the list.
                                    // Under key(item.id) this recomposes the same composition
                                    // rather than creating a new one.
                                    items = items.map {
                                        if (it.id == oldItem.id) newItem else it
                                    }
                                }
                            },
                        )

                        StyleCatalog.TaggedButton(
                            tag = "but4",
                            text = "change order",
                            onClick = {
                                if (items.isNotEmpty()) {
                                    val idx = random.nextInt(0, items.size)
                                    val oldItem = items[idx]
                                    Logger.d(TAG, "change item id ${oldItem.id}")
                                    // Moves the chosen item to the end. For example, ids [0, 1, 2]
                                    // with idx 0 become [1, 2, 0]. Later children are drawn over
                                    // earlier ones, so the moved item ends up on top.
                                    items = (items - oldItem) + oldItem
                                }
                            },
                        )
                    }
                }

                Box(
                    modifier = Modifier
                        .background(Color.Green)
                        .align(Alignment.BottomEnd)
                        .height(1000.dp / 2f)
                        .width(840.dp / 2f)
                    ,
                ) {
                    for (item in items) {
                        // Keying by id lets a reordered or modified item keep its composition and
                        // its DisposableEffect instead of being matched by position.
                        key(item.id) {
                            renderItem(item) { Logger.d(TAG, it) }
                        }
                    }
                }

            }
        }
    }
}
