/*
 * Bundles a playback event, the channel data and the categories data into one Tuple3, in that
 * order, as a three-way RxJava combiner.
 */
package analytics.payload

import app.tuple.Tuple3
import de.meldalio.systemmonitoring.SystemMonitoring
import feeds.CategoriesData
import feeds.LogicalChannelData
import io.reactivex.rxjava3.functions.Function3

/**
 *  Merges the playback event and the favorites stream
 */
object EventInputCombiner : Function3<SystemMonitoring.PlaybackEvent, LogicalChannelData, CategoriesData, Tuple3<SystemMonitoring.PlaybackEvent, LogicalChannelData, CategoriesData>> {
    /**
     * The third argument is named feedState here but goes into the tuple's third slot unchanged.
     */
    override fun apply(event: SystemMonitoring.PlaybackEvent, channels: LogicalChannelData, feedState: CategoriesData) = combine(event, channels, feedState)

    fun combine(event: SystemMonitoring.PlaybackEvent, channels: LogicalChannelData, categories: CategoriesData) = Tuple3(event, channels, categories)
}
