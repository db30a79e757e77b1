/*
 * Bundles a located row and item with the lists they came from and their indexes.
 */
package epg.grid

data class EpgGridFocusFindResult<TItem>(
    val rows: List<EpgGridRow<TItem>>,
    val row: EpgGridRow<TItem>,
    val rowIndex: Int,
    val items: List<EpgGridItem<TItem>>,
    val item: EpgGridItem<TItem>,
    val itemIndex: Int,
)
