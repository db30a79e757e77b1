/*
 * Keeps the bookmarks that are not finished and whose time in epoch seconds is at or after since,
 * then sorts them newest first; apply does this for each emitted index.
 */
package app.channel2

import cts.model.ExtendedBookmarkIndex
import io.reactivex.rxjava3.functions.Function

internal class BookmarkListFilter(private val since: Long) : Function<ExtendedBookmarkIndex, ExtendedBookmarkIndex> {
    fun filterUnwatchedBookmarks(bookmarks: ExtendedBookmarkIndex): ExtendedBookmarkIndex = ExtendedBookmarkIndex(
        bookmarks.list
            .filter { it.timeOrNow.toEpochSecond() >= since }
            .filter { !it.bookmark.isFinished }
            .sortedWith(BookmarkDateComparator<Any?>())
    )

    override fun apply(t: ExtendedBookmarkIndex) = filterUnwatchedBookmarks(t!!)
}
