package cts.model

/** A change of one bookmark that goes to the CTS service (bookmarkCoroutine saves [data]'s bookmark). */
data class BookmarkUpdate(val data: Bookmark)

/** The bookmark change under the name BookmarksFetcher2's sync sends it by. */
typealias SelectedIndex = BookmarkUpdate
