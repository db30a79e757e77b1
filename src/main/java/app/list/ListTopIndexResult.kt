/*
 * Pairs a computed top index with view items, which may be null.
 */
package app.list

data class ListTopIndexResult<TItem>(val topIndex: Int, val viewItems: List<ListViewItem<TItem>>?)
