package content

/** The watched bookmarks (the account's bookmarks by title), as the live page's combiners name them. */
typealias BookmarkList = cts.model.ExtendedBookmarkIndex
