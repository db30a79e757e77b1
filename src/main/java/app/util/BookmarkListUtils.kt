package app.util

/**
 * Index helpers for cycling lists (carousels), whose positions run past either end of the items.
 */
object BookmarkListUtils {

    /** The position wrapped into 0 until size, e.g. -1 in 5 items gives 4 and 7 gives 2; null for no items. */
    fun normalizeIndex(size: Int, index: Int): Int? = if (size == 0) null else Math.floorMod(index, size)

    /** [normalizeIndex] under the names the list test pages call it by. */
    fun cycledIndex(size: Int, index: Int): Int? = normalizeIndex(size, index)

    fun cycleIndex(size: Int, index: Int): Int? = normalizeIndex(size, index)

    /** The item at a position that may run past either end of the items. */
    fun <T> itemAt(items: Array<T>, index: Int): T? = normalizeIndex(items.size, index)?.let { items[it] }
}
