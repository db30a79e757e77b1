/*
 * Builds the view entry for one list slot, reusing the entry with the same id when one exists and
 * otherwise creating it, with focus and position (taken as dp) applied.
 */
package app.list

import androidx.compose.ui.unit.dp

object ListItemUpdater {

    fun <TItem> updateItem(
        items: List<ListViewItem<TItem>>?,
        id: Int,
        listIndex: Int,
        item: ListItem<TItem>,
        focused: Boolean,
        position: Float
    ): ListViewItem<TItem> {
        items?.find { it.id == id }?.copy(
            listIndex = listIndex,
            item = item
        )?.apply {
            this.focused.value = focused
            this.position.value = position.dp
            return this
        }
        return ListViewItem(id, listIndex, item, focused, position.dp)
    }
}
