package app.list

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp

data class ListViewItem<TItem>(
    val id: Int,
    val listIndex: Int,
    val item: ListItem<TItem>,
    val focused: MutableState<Boolean>,
    val position: MutableState<Dp>
) {
    /**
     * Wraps plain focused and position values in fresh Compose state, so each item gets its own
     * holders.
     */
    constructor(
        id: Int,
        listIndex: Int,
        item: ListItem<TItem>,
        focused: Boolean,
        position: Dp
    ) : this(id, listIndex, item, mutableStateOf(focused), mutableStateOf(position))

    /** The list item, in the call form the layer dialog demo's option rows read it. */
    fun item(): ListItem<TItem> = item

    /** The list item, as the channel list's rows read it. */
    val element: ListItem<TItem> get() = item
}
