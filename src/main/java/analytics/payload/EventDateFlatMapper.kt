package analytics.payload

import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.tuple.Tuple3
import app.tuple.Tuple5
import de.meldalio.systemmonitoring.SystemMonitoring
import feeds.CategoriesData
import feeds.ChannelScheduleEntry
import feeds.LogicalChannelData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import java.util.Calendar

/**
 *  Converts a [Tuple3] of [SystemMonitoring.PlaybackEvent], [LogicalChannelData] and [CategoriesData] to a [Observable] of
 *  [Tuple5] with additional [List] of [ChannelScheduleEntry] and a timestamp.
 *  The timestamp is derived from the event (last playing time).
 */
class EventDateFlatMapper(private val parameter: SystemMonitoringParameter): Function<Tuple3<SystemMonitoring.PlaybackEvent, LogicalChannelData, CategoriesData>, ObservableSource<out Tuple5<SystemMonitoring.PlaybackEvent, LogicalChannelData, CategoriesData, List<ChannelScheduleEntry>, Long>>>   {
    override fun apply(t: Tuple3<SystemMonitoring.PlaybackEvent, LogicalChannelData, CategoriesData>) = flatMapListings(t)

    /**
     *  Combine in deeper tuple all data required for tracking and looks up the plannings for the channel.
     *
     *  @param tuple the source tuple
     *  @return the deeper tuple with additional listing to resolve the broadcast
     */
    fun flatMapListings(tuple: Tuple3<SystemMonitoring.PlaybackEvent, LogicalChannelData, CategoriesData>): ObservableSource<out Tuple5<SystemMonitoring.PlaybackEvent, LogicalChannelData, CategoriesData, List<ChannelScheduleEntry>, Long>> {
        val event = tuple.value1
        val channels = tuple.value2
        val feedState = tuple.value3
        // A missing or negative player position becomes 0, e.g. -500 gives 0. The value is later
        // used as epoch milliseconds.
        val lastPlayingTime = maxOf(0, event.playbackEventTime?.playerPosition ?: 0)
        // Null when no channel matches the session tag or it has no backend channel number.
        val stationID = channels.findByStationId(event.tealium_StationId)?.backendChannelNumber?.toString()
        return when {
            // With a station, the EPG is observed for the calendar built from the last playing
            // time. Without one, a single empty schedule is emitted, so the event still continues
            // with no broadcast to resolve.
            stationID != null -> Calendar.getInstance().apply { timeInMillis = lastPlayingTime }.let {
                CacheRepository.observeEpg(stationID, it, parameter).map { planning -> Tuple5(event, channels, feedState, planning, lastPlayingTime) }
            }
            else -> Observable.just(emptyList<ChannelScheduleEntry>()).map { planning -> Tuple5(event, channels, feedState, planning, lastPlayingTime) }
        }
    }
}
