/*
 * Indexes a bookmark list by subject, series and season id, keeping the most recently updated
 * bookmark for each key, and splits it into recordings and the rest.
 */
package cts.model

class ExtendedBookmarkIndex(val list: List<Bookmark>) {
    /**
     * Sorting ascending by time before associate lets later entries overwrite earlier ones, so the
     * newest wins; bookmarks without an update time sort as now.
     */
    private val bySubjectId: Map<String, Bookmark> =
        list.sortedBy { it.timeOrNow }.associate { bookmark -> Pair(bookmark.bookmark.subjectId, bookmark) }
    /**
     * Null ids are dropped, so a null lookup finds nothing.
     */
    private val bySeriesId: Map<String?, Bookmark> =
        list.filter { it.bookmark.seriesId != null }.sortedBy { it.timeOrNow }
                .associate { bookmark -> Pair(bookmark.bookmark.seriesId, bookmark) }
    private val bySeasonId: Map<String?, Bookmark> =
        list.filter { it.bookmark.seasonId != null }.sortedBy { it.timeOrNow }
                .associate { bookmark -> Pair(bookmark.bookmark.seasonId, bookmark) }
    val recordings: List<Bookmark> by lazy {
        list.filter { it.bookmark.subjectId.startsWith("Recording/") }
    }

    val nonRecordings: List<Bookmark> by lazy {
        list.filterNot { it.bookmark.subjectId.startsWith("Recording/") }
    }

    fun getBySubjectId(subjectId: String?): Bookmark? {
        return bySubjectId[subjectId]
    }

    fun getOrEmpty(subjectId: String): Bookmark {
        // The fallback, at position 0, is not added to the index.
        return bySubjectId[subjectId] ?: Bookmark(bookmark = BookmarkData(subjectId, 0))
    }

    fun getBySeasonId(seasonId: String?): Bookmark? {
        return bySeasonId[seasonId]
    }

    fun getBySeriesId(seriesId: String?): Bookmark? {
        return bySeriesId[seriesId]
    }

    override fun toString(): String = "${Companion.TAG}(list=$list)"

    companion object {
        /**
         * One shared instance backs both empty and initial.
         */
        private val EMPTY = ExtendedBookmarkIndex(emptyList())
        val empty get() = EMPTY

        /** The index a page shows until the bookmarks are loaded: [empty]. */
        fun initial() = EMPTY
    }
}
