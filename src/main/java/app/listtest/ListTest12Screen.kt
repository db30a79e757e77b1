/*
 * Renders a test page with one horizontal list of 120 promotion items inside a tagged debug
 * container. Content creates a selection state and seeds a ListData once with placeholder items.
 * It hands the items and the selection to ListView, which passes each request for more items to
 * loadItems with that same ListData. ListView draws every slot through Item and passes along the
 * router history, so each button can start navigation.
 */
package app.listtest

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.buttons.Buttons
import app.buttons.PromotionButton
import app.demo4.DemoPageFrame
import app.ui.PromotionCard
import app.widgets.Widgets
import de.meldalio.android.compose.intents.MainRouterIntent
import app.list.ListConfiguration
import app.list.ListItem
import de.meldalio.android.compose.list.ListOrientation
import de.meldalio.android.compose.list.ListView
import app.list.ListViewItem
import de.meldalio.android.compose.list.placeholderItems
import de.meldalio.android.compose.list.rememberListSelectionState
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.History
import compose.router.RouteScope
import de.meldalio.app.dev.listtest.ListTargetIntent
import de.meldalio.app.dev.listtest.ListTestIntent12

interface ListTest12Screen {
    /**
     * The companion named ListTest12Impl holds both composables, and the TAG extension in the tag
     * file is declared on it.
     */
    companion object ListTest12Impl {

        @Composable
        public fun Content(ctx: RouteScope<MainRouterIntent, ListTestIntent12>) {
            DemoPageFrame {
                // The tag joins the screen tag and the route location id, so it reads ListTest12__
                // followed by the id.
                Widgets.Container(
                        tag   = ListTest12Impl.TAG() + "__" + ctx.location.id,
                        debug = true
                ) {
                    // The selection starts with no focused index, so on first composition the
                    // seeding below centres on index 0.
                    val listState = rememberListSelectionState(null)
                    // Seeds the list with placeholder slots around the focused index,
                    // or with the first three items when index 0 is focused.
                    val listData = remember {
                        // remember has no keys, so this block runs once. Later focus changes do
                        // not reseed the data, and further items reach the list only through
                        // onRequestItems.
                        ListData().apply {
                            itemCount = 120
                            val focusedIndex = listState.selection.focusedIndex
                            if (focusedIndex == null || focusedIndex != 0) {
                                val center = listState.selection.focusedIndex ?: 0
                                // This takes eleven indices from center - 5 to center + 5. For
                                // example, focus 20 gives 15 to 25, and with no focus the range is
                                // -5 to 5.
                                items = placeholderItems((center - 5..center + 5).toList(), arrayOfNulls<ListItem<PlaybackEvent>>(100))
                            } else {
                                items = placeholderItems(listOf(0, 1, 2), arrayOfNulls<ListItem<PlaybackEvent>>(100))
                            }
                        }
                    }
                    // Items are 180 dp wide on a horizontal axis, the list does not wrap around,
                    // and five items are prefetched. The top padding works out to 100 dp.
                    ListView(
                            items              = listData.items,
                            selection          = listState.selection,
                            onSelectionChanged = listState.onSelectionChanged,
                            modifier           = Modifier
                                    .padding(top = 200.dp / 2)
                                    .background(Color.DarkGray)
                                    .fillMaxWidth(),
                            configuration      = ListConfiguration(
                                    infinite      = false,
                                    prefetchCount = 5,
                                    itemSize      = 360.dp / 2,
                                    orientation   = ListOrientation.Horizontal
                            ),
                            onRequestItems     = remember { { loadItems(listData, it) } }
                    ) { itemModifier, viewItem, id ->
                        Item(itemModifier, viewItem, id, ctx.history)
                    }
                }
            }
        }


        /**
         * Draws one slot from its index and data. The same list-supplied modifier is applied to
         * the spacer, the card and the button.
         */
        @Composable
        public fun Item(modifier: Modifier, viewItem: ListViewItem<PlaybackEvent>, id: String, history: History<MainRouterIntent>) {
            Column {
                // Every ninth slot is an empty spacer.
                if((viewItem.item.index + 3) % 9 == 0) {
                    // The test holds for indices 6, 15, 24 and so on, since (6 + 3) % 9 is 0. The
                    // spacer keeps the card width but draws nothing.
                    Box(modifier = modifier.width(180.dp / 2))
                } else {
                    // When the item carries no data, the card falls back to an empty description
                    // and the button to <empty> as its title.
                    PromotionCard(modifier = modifier.height(80.dp / 2).width(180.dp / 2)
                            .align(Alignment.CenterHorizontally), viewItem.item.data?.description ?: "")

                    Buttons.PromotionButton(modifier = modifier.align(Alignment.CenterHorizontally), id, viewItem.item.data?.title ?: "<empty>") {
                        // Here we handle the click event. Using the navigator from history, we can start an
                        // intent to navigate to the target screen.
                        history.startIntentAsync(ListTargetIntent())
                    }
                }
            }

        }
    }
}
