/*
 * Captures a row's id, its index and its cell states as an array.
 */
package epg.grid

class EpgGridRowSnapshot<TItem>(val id: String, val index: Int, val items: Array<EpgGridRowItem<TItem>>) {
}
