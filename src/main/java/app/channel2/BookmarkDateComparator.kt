package app.channel2

import cts.model.Bookmark

// Orders bookmarks from newest to oldest
class BookmarkDateComparator<T> : kotlin.Comparator<Any> {
    override fun compare(
        p0: Any?,
        p1: Any?
    ): Int {
        // Arguments are swapped for descending order; a non-Bookmark input throws
        // ClassCastException.
        return compareValuesBy(
            a = p1 as Bookmark,
            b = p0 as Bookmark
        ) { it.timeOrNow }
    }
}
