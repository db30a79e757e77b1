/*
 * Compares two bookmarks by timeOrNow with the arguments swapped, so a later time sorts first; a
 * null or non-Bookmark argument makes the cast throw.
 */
package app.channel2

import cts.model.Bookmark

// Orders bookmarks from newest to oldest
class BookmarkDateComparator<T> : kotlin.Comparator<Any> {
    override fun compare(
        first: Any?,
        second: Any?
    ): Int {
        return compareValuesBy(
            a = second as Bookmark,
            b = first as Bookmark
        ) { it.timeOrNow }
    }
}
