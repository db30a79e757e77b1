/*
 * Bundles list items with an optional selection, data-retrieval callback and selection-change
 * callback.
 */
package app.list

class ListContent<TItem>(
    val items: Array<ListItem<TItem>>,
    val selection: ListSelection?,
    val onRetrieveData: ((List<Int>) -> Unit)?,
    val onSelectionChanged: ((index: Int) -> Unit)?
)
