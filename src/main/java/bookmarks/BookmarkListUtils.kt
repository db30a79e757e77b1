package bookmarks

/**
 * List helpers for analytics payloads.
 */
object BookmarkListUtils {

    /** The names as a list attribute of their own, so later changes to the source list don't reach a payload already built. */
    fun toAttributeList(names: List<String>): List<String> = names.toList()
}
