/*
 * Builds a nested list demo: an outer list of 21 parent rows, each holding its own horizontal list
 * of 21 child buttons. ListTestPage creates the model once, restoring the outer and inner
 * selections from two saveable holders, and hands each parent row to ParentItemView, which renders
 * that row's children through ChildItemView. Selection callbacks from both list levels write back
 * into those holders, so the restore step can read them when the screen is recreated. Every child
 * button starts a ListTargetIntent through the route's history.
 */
package app.listtest

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import container.ContainerComponents
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.list.ListOrientation
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.listtest.ListTargetIntent
import de.meldalio.app.dev.listtest.ListTestIntent05
import app.demo4.DemoPageFrame
import app.list.ListConfiguration
import app.list.ListItem
import app.list.ListSelection
import app.list.ListViewItem
import list.RenderItems
import compose.router.LocationValue
import compose.router.RouteScope
import compose.router.RouterComponent
import compose.router.ValueHolder

interface ListTestScreen4 {

    companion object ListTestComposables {

        @Composable
        fun ListTestPage(ctx: RouteScope<MainRouterIntent, ListTestIntent05>) {
            DemoPageFrame {
                ContainerComponents.Container(
                    tag = tag05(ListTestComposables) + "__" + ctx.location.id,
                ) {
                    // Outer selection index, kept across state restoration; 0 also means "nothing
                    // to restore", because the model already defaults to index 0.
                    val selectedIndex = rememberSaveable { LocationValue(0) }
                    // A single inner-selection holder shared by every row, so a selection in any
                    // row overwrites it; on restore it is applied only to the parent at
                    // selectedIndex.
                    val selectedIndex2 = rememberSaveable { LocationValue(0) }
                    // Built once and kept across recompositions; the saved indices are read only
                    // here, so later changes to the holders do not rebuild the model.
                    val model = remember {
                        val items = mutableListOf<ListItem<List05ParentItem>>()
                        for (i in 0 until 21) {
                            val sub = mutableListOf<ListItem<List05ChildItem>>()
                            for (j in 0 until 21) {
                                // Each child's title carries its parent's index i, so every child
                                // in row 3 gets the title "Item (3)".
                                sub += ListItem(j, List05ChildItem(j, i, "Item ($i)"))
                            }
                            items += ListItem(i, List05ParentItem(sub.toTypedArray()))
                        }
                        List05Model(items.toTypedArray()).also {
                            // Restores the saved selection of the outer and the inner list
                            if (selectedIndex.value != 0) {
                                it.selection = ListSelection(selectedIndex.value)
                                if (selectedIndex2.value != 0) {
                                    // Picks the parent at the saved outer index (4 picks the fifth
                                    // row) and gives only that row the saved inner selection.
                                    val p = it.data[selectedIndex.value]
                                    p?.data?.selection = ListSelection(selectedIndex2.value)
                                }
                            }
                        }
                    }
                    Row() {
                        // Outer list items are 124.dp / 2 = 62.dp and its cells are 900.dp wide; a
                        // null selection reported by the list is stored as 0.
                        RenderItems(
                            items = model.data,
                            configuration = ListConfiguration(
                                itemBuffer = 6,
                                itemSize = 124.dp / 2,
                                swipeRefreshEnabled = false,
                            ),
                            selection = model.selection,
                            cellModifier = Modifier
                                .background(Color.DarkGray)
                                .width(1800.dp / 2),
                            onSelectionChange = { selectedIndex.value = it ?: 0 },
                            cellContent = { itemModifier, item, itemId ->
                                ParentItemView(itemModifier, item, itemId, ctx, selectedIndex2)
                            },
                        )
                    }
                }
            }
        }

        @Composable
        fun ParentItemView(
            modifier: Modifier,
            viewItem: ListViewItem<List05ParentItem>,
            id: String,
            ctx: RouteScope<MainRouterIntent, ListTestIntent05>,
            selectedIndexColumn: ValueHolder<Int>,
        ) {
            ContainerComponents.Container(
                tag = id,
            ) {
                Box(
                    modifier = containerModifier(modifier),
                ) {
                    // A parent whose item has no data yields an empty inner list instead of
                    // failing.
                    val subItems = viewItem.item.data?.data ?: emptyArray()
                    val subSelection = viewItem.item.data?.selection
                    // Horizontal inner list with 180.dp items in 59.dp-high cells; it shows the
                    // row's own selection but reports changes to the shared holder passed in.
                    RenderItems(
                        items = subItems,
                        configuration = ListConfiguration(
                            swipeRefreshEnabled = false,
                            orientation = ListOrientation.Horizontal,
                            itemBuffer = 5,
                            itemSize = 360.dp / 2,
                        ),
                        selection = subSelection,
                        cellModifier = Modifier
                            .background(Color(30, 30, 50))
                            .height(118.dp / 2),
                        onSelectionChange = { selectedIndexColumn.value = it ?: 0 },
                        cellContent = { itemModifier, item, itemId ->
                            ChildItemView(itemModifier, item, itemId, ctx.history)
                        }
                    )
                }
            }
        }

        @Composable
        fun ChildItemView(
            modifier: Modifier,
            viewItem: ListViewItem<List05ChildItem>,
            id: String,
            history: RouterComponent<MainRouterIntent>,
        ) {
            // The label joins the item's dataIndex with its title and falls back to "<empty>" when
            // the item has no data.
            ButtonComponents.TaggedButton(
                tag = id,
                modifier = modifier,
                text = "(${viewItem.item.dataIndex}) ${viewItem.item.data?.title ?: "<empty>"}",
                onClick = {
                    history.startIntentAsync(ListTargetIntent())
                }
            )
        }
    }

    /**
     * Mutable holder for the outer items and their selection; the generated equals and hashCode
     * compare the array by reference, not by content.
     */
    data class List05Model(
        var data: Array<ListItem<List05ParentItem>>,
        var selection: ListSelection? = ListSelection(0),
    )

    /**
     * Holds one row's inner items and selection; ListTestPage overrides the default index 0 only
     * for the restored row.
     */
    data class List05ParentItem(
        var data: Array<ListItem<List05ChildItem>>,
        var selection: ListSelection? = ListSelection(0),
    )

    /**
     * parentId records the outer row index the child was created under.
     */
    data class List05ChildItem(
        val id: Int,
        val parentId: Int,
        val title: String,
    )
}
