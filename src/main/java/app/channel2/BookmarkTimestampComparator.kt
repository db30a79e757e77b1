package app.channel2

import cts.model.Bookmark
import java.util.Comparator

// Orders bookmarks from newest to oldest
class BookmarkTimestampComparator<T> : Comparator<Any> {
    /**
     * Swapped arguments order newest first; a non-Bookmark input throws ClassCastException.
     */
    override fun compare(a: Any?, b: Any?) = compareValuesBy(a = b as Bookmark, b = a as Bookmark) { it.timeOrNow }
}
