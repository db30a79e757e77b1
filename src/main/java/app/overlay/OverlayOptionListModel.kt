/*
 * Holds the data, sizes and renderers for the overlay option list dialog. Only selectedItem can
 * change after construction. The empty companion object is the receiver for the classID extension
 * that supplies classId.
 */
package app.overlay

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.dialog.DialogModel
import app.list.ListSelection
import app.list.ListViewItem

class OverlayOptionListModel<TItem>(
    val itemList: List<TItem>,
    val visibleItems: Int,
    selectedItem: ListSelection? = null,
    val itemHeight: Dp,
    val focusedItemSize: Dp? = null,
    val listWidth: Dp,
    val useWheel: Boolean = true,
    val focusRenderer: (@Composable (
        modifier: Modifier) -> Unit
    )? = null,
    val itemRenderer: @Composable (
        modifier: Modifier,
        item: ListViewItem<TItem>,
        uniqueListName: String,
        onClick: () -> Unit
    ) -> Unit
) : DialogModel
{
    companion object
    // Backed by Compose state, so an assignment recomposes whatever reads it, such as the list's
    // selection.
    var selectedItem: ListSelection? by mutableStateOf(selectedItem)

    override val classId = OverlayOptionListModel.classID()
}
