/*
 * Builds up to ten upcoming listings for the bookmark's station, starting from its current listing
 * in today's feed. When today yields fewer than ten, it loads the next day's feed for the same
 * station and service type and tops the list up through NextDayMerger, so the result is emitted
 * asynchronously in that case and at once otherwise.
 */
package app.playback.state

import app.compose.getNextListings
import app.compose.isDummyListing
import app.recordings.CacheRepository
import dates.toNextDay
import de.meldalio.tv.cts.model.Listing
import de.meldalio.tv.cts.model.Station
import feeds.ChannelScheduleEntry
import java.util.Calendar
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

class FeedProgramsMapper(
    private val metadata: Bookmark,
    private val station: Station,
    private val model: PlayerLtvPageModel
) : Function<List<ChannelScheduleEntry>, Observable<out List<Listing>>> {
    override fun apply(feed: List<ChannelScheduleEntry>): Observable<out List<Listing>> {
        val currentListing = metadata.listing
        // Only the first feed entry is read; with no current listing or an empty feed the list
        // starts empty.
        val currentAndNextListings = currentListing?.let {
            feed.firstOrNull()?.listings?.getNextListings(it, 10)
        } ?: emptyList()
        // Too few programs left today: append those of the next day
        if (currentAndNextListings.size < 10 && metadata.listing?.isDummyListing() == false) {
            val stationId = station.id
            val nextDayDate = Calendar.getInstance()
            return CacheRepository.loadNowOnTv(stationId, nextDayDate.toNextDay(), model.serviceType).map {
                NextDayMerger(currentAndNextListings).apply(it)
            }
        }
        return Observable.just(currentAndNextListings)
    }
}
