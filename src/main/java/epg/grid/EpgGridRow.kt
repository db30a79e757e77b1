/*
 * A grid row whose items can be looked up by id through a lazily built map, plus an indexed flag
 * that callers set.
 */
package epg.grid

data class EpgGridRow<TItem>(val id: String, val items: List<EpgGridItem<TItem>>) {
    private var rowIndex : HashMap<String, EpgGridItem<TItem>>? = null
    var isIndexed : Boolean = false
        private set
    fun markIndexed() { isIndexed = true }
    fun findItem(id: String) : EpgGridItem<TItem>? {
        // the lookup map is built on first use
        val index = rowIndex ?: HashMap<String, EpgGridItem<TItem>>().also {
            rowIndex = it
            items.forEach { item ->
                it[item.id] = item
            }
        }
        return index[id]
    }
}
