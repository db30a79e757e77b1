package app.tracking

import io.reactivex.rxjava3.core.Observable
import cts.model.Bookmark
import cts.model.ExtendedBookmarkIndex as Bookmarks

/**
 * Tracker that keeps nothing: trackedIds is always empty, and trackPlayback and sendBatch have no
 * effect.
 */
object NoOpTracker : Tracker {
    /**
     * Read once, so every observeState call starts from the same empty Bookmarks.
     */
    private val emptyState: Bookmarks = Bookmarks.empty
    override val trackedIds: List<String>
        get() = emptyList()

    override fun trackPlayback(
        subjectId: String,
        time: Long,
        duration: Long?,
        programId: String?,
        seasonId: String?,
        seriesId: String?,
        audioLanguage: String?,
        subtitleLanguage: String?,
        partnerId: String?,
    ) {
        // This function intentionally does not trigger any logic.
    }

    override fun observeState(): Observable<Bookmarks> = Observable.just(emptyState)

    override fun sendBatch(items: List<Bookmark>) {
        // This function intentionally does not trigger any logic.
    }
}
