/*
 * Pairs a row id with an item id to identify one cell.
 */
package epg.grid

data class EpgGridFocusData(
    val rowId: String,
    val itemId: String,
)
