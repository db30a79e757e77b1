package analytics.payload

import app.monitoring.context.SystemMonitoringParameter
import app.tuple.Tuple5
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.tv.cts.model.Listing
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import feeds.CategoriesData
import feeds.ChannelScheduleEntry
import feeds.LogicalChannelData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import vod.output.EmptyResponse
import vod.output.ResourceBaseResponse

/**
 *  Converts a [Tuple5] with additional [List] of [ChannelScheduleEntry] and a timestamp to a [Tuple5]
 *  with a [Pair] of [String] MTV identifier to [ResourceBaseResponse] hub content and an nullable [Listing] broadcast.
 */
class BroadcastLookup(private val parameters: SystemMonitoringParameter): Function<Tuple5<SystemMonitoring.PlaybackEvent, LogicalChannelData, CategoriesData, List<ChannelScheduleEntry>, Long>, ObservableSource<out Tuple5<SystemMonitoring.PlaybackEvent, Pair<String, ResourceBaseResponse>, Listing?, LogicalChannelData, CategoriesData>>> {
    override fun apply(tuple: Tuple5<SystemMonitoring.PlaybackEvent, LogicalChannelData, CategoriesData, List<ChannelScheduleEntry>, Long>) = lookupBroadcast(tuple)

    /**
     * Resolves the optional [Listing] and [ResourceBaseResponse] to complete the event dropping the timestamp.
     *
     *  @param tuple Tuple to pipe the event through
     *  @return the deepest tuple of event, broadcast, channels and favorites to track the event
     */
    fun lookupBroadcast(tuple: Tuple5<SystemMonitoring.PlaybackEvent, LogicalChannelData, CategoriesData, List<ChannelScheduleEntry>, Long>) : ObservableSource<out Tuple5<SystemMonitoring.PlaybackEvent, Pair<String, ResourceBaseResponse>, Listing?, LogicalChannelData, CategoriesData>> {
        val event = tuple.value1
        val channels = tuple.value2
        val feedState = tuple.value3
        val plannings = tuple.value4
        val lastPlayingTime = tuple.value5
        // Only the first schedule entry is searched; an empty schedule list leaves no listings and
        // a null broadcast.
        val schedule = plannings.firstOrNull()
        val listings = schedule
                ?.listings
                ?: listOf()
        // Matches are tried in order and the first hit wins. The time match is start-inclusive and
        // end-exclusive: a listing from 1000 to 2000 matches 1000 but not 2000, so back-to-back
        // listings never both match one instant.
        val broadcast = listings.firstOrNull { it.title == event.tealium_ContentId } ?: //First try to match exactly the title from the application
        listings.firstOrNull { it.program?.originalIdNumber?.toString() == event.tealium_ContentId } ?: //Then try to match the as original id number from the cached metadata
        listings.firstOrNull { it.startTime.time <= lastPlayingTime && it.endTime.time > lastPlayingTime } //All else fails, match to time interval of last playing time

        // With no broadcast or no title, an empty string paired with EmptyResponse stands in, so
        // the event is still emitted.
        val broadcastObservable = broadcast
                ?.title
                ?.let{ApplicationClientVod.fetchBroadcast(it, parameters)}
                ?: Observable.just("" to EmptyResponse)

        // The timestamp and schedule are dropped here; the output order is event, hub metadata,
        // broadcast, channels, categories.
        return broadcastObservable.map { metadata -> Tuple5(event, metadata, broadcast, channels, feedState) }
    }
}
