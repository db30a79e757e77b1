/*
 * Shows a generic option list as an overlay dialog inside a layer container, taking all its data
 * and renderers from an OverlayOptionListModel. The list sits in a fixed-height, clipped window at
 * the top center of a full-width box. The model's useWheel flag picks either a ScrollableList or
 * the renderItems path. Each item renderer gets a click handler that sends a
 * DialogMessageSelectedItemOK through props.message, carrying the clicked item's data and its
 * index in itemList.
 */
package app.overlay

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import app.dialog.DialogProps
import app.list.ListConfiguration
import app.list.ListItem
import app.list.ScrollableListView.ScrollableList
import app.list.renderItems
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Container

@Composable
fun <TItem> Screen.Content(props: DialogProps<OverlayOptionListModel<TItem>>)
{
    LayerScope.Container(
        id = "TOverlayOptionList",
    ) {
        val model = props.model

        Box(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // The height shows visibleItems rows, with one of them sized as the focused row. For
            // example, itemHeight 40dp, visibleItems 5 and focusedItemSize 60dp give 40*4+60 =
            // 220dp. A null focusedItemSize gives 200dp. clipToBounds cuts off anything that draws
            // past this window.
            Box(
                modifier = Modifier
                    .height(
                        model.itemHeight * (model.visibleItems - 1) +
                                (model.focusedItemSize ?: model.itemHeight)
                    )
                    .width(model.listWidth)
                    .clipToBounds()
                    .align(Alignment.TopCenter)
            ) {
                // Each element is wrapped with its position in itemList as dataIndex. remember
                // keeps the array until itemList changes, so recompositions reuse it.
                val items = remember(model.itemList) {
                        model
                            .itemList
                            .mapIndexed { idx, item ->
                                ListItem(
                                    dataIndex = idx,
                                    data = item
                                )
                            }
                            .toTypedArray()
                }

                if (model.useWheel)
                {
                    // itemSize is passed as the plain float value of the Dp. With
                    // onSelectionChanged null, this call does not write selection changes back to
                    // model.selectedItem.
                    ScrollableList(
                        modifier = Modifier.width(model.listWidth),
                        itemList = items,
                        id = "theList",
                        itemCount = model.visibleItems,
                        itemSize = model.itemHeight.value,
                        focusedItemSize = model.focusedItemSize,
                        selection = model.selectedItem,
                        onSelectionChanged = null,
                        content = model.focusRenderer
                    ){ mod, item, id ->
                        model.itemRenderer(mod, item,id){
                            // If the clicked item has null data, nothing is sent. Otherwise the
                            // message carries the data together with its dataIndex in the original
                            // itemList.
                            item.item.data?.run {
                                props.message.onNext(
                                    DialogMessageSelectedItemOK(
                                        item = this,
                                        position = item.item.dataIndex
                                    )
                                )
                            }
                        }
                    }
                }
                else
                {
                    // Built the same way as the wheel branch's array, so dataIndex again matches
                    // the position in itemList.
                    val listItems = remember(model.itemList) {
                        model
                            .itemList
                            .mapIndexed { idx, item ->
                                ListItem(
                                    dataIndex = idx,
                                    data = item
                                )
                            }
                            .toTypedArray()
                    }
                    // The configuration is rebuilt only when the row count, row height or focused
                    // size changes.
                    val conf = remember(model.visibleItems, model.itemHeight, model.focusedItemSize) {
                        ListConfiguration(
                            itemCount = model.visibleItems,
                            itemSize = model.itemHeight,
                            focusedItemSize = model.focusedItemSize
                        )
                    }
                    renderItems(
                        listItems,
                        conf,
                        selection = model.selectedItem,
                        content = model.focusRenderer,
                        modifier = Modifier
                            .width(model.listWidth),
                        itemRenderer = { mod, item, id ->
                            model.itemRenderer(
                                mod,
                                item,
                                id
                            ){
                                // Same click rule as the wheel branch: null data sends no message.
                                item.item.data?.run {
                                    props.message.onNext(
                                        DialogMessageSelectedItemOK(
                                            item = this,
                                            position = item.item.dataIndex
                                        ))
                                }
                            }
                        }
                    )
                }
            }
        }
    }
}
