package cts.model

/** The user's bookmarks as the VOD detail page's partner lane reads them: the bookmark index. */
typealias Bookmarks = ExtendedBookmarkIndex
