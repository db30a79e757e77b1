/*
 * Contract for playback tracking: record progress per subject, expose bookmark state as an
 * Observable, and send bookmark batches, with the companion forwarding events to Tealium.
 */
package app.tracking

import io.reactivex.rxjava3.core.Observable
import cts.model.Bookmark
import cts.model.ExtendedBookmarkIndex as Bookmarks

interface Tracker {
    val trackedIds: List<String>

    /**
     * Only subjectId and time are required; every other detail may be null.
     */
    fun trackPlayback(
        subjectId: String,
        time: Long,
        duration: Long?,
        programId: String?,
        seasonId: String?,
        seriesId: String?,
        audioLanguage: String?,
        subtitleLanguage: String?,
        partnerId: String?,
    )

    fun observeState(): Observable<Bookmarks>

    fun sendBatch(items: List<Bookmark>)

    companion object {
        /** Sends one of the app's tracking events to Tealium, as its event. */
        fun track(event: tealium.Event) =
            tealium.TealiumService.track(tealium.TrackingEvent.TealiumEvent(event.timestamp, event.eventName, event.data))
    }
}
