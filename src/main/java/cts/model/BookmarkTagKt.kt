package cts.model

/**
 * Extension on the companion, so callers read it as ExtendedBookmarkIndex.TAG.
 */
val ExtendedBookmarkIndex.Companion.TAG: String
    get() = "ExtendedBookmarks"
