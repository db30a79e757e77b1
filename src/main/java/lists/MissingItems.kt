package lists

import app.list.ListItem
import app.list.MissingItemFiller

/**
 * [MissingItemFiller]'s fill for a list whose free slots stay null (the TV-input channel list): each
 * missing id inside the list gets a temporary item in a copy.
 */
@Suppress("UNCHECKED_CAST")
fun <TItem> addMissingItems(missingIds: List<Int>?, data: Array<ListItem<TItem>?>): Array<ListItem<TItem>?> =
    MissingItemFiller.addMissingItems(missingIds, data as Array<ListItem<TItem>>) as Array<ListItem<TItem>?>
