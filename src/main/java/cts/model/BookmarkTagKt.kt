package cts.model

/**
 * Extension on the companion, so callers read it as Bookmarks.TAG.
 */
val Bookmarks.Companion.TAG: String
    get() = "ExtendedBookmarks"
