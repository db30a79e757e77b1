package analytics.payload

import app.tuple.Tuple4
import de.meldalio.systemmonitoring.SystemMonitoring
import feeds.CategoriesData
import feeds.LogicalChannelData
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function5
import vod.output.ResourceBaseResponse

/**
 * Pairs a page display event with the VOD details of its content.
 */
object VodDetailsZipper :
    BiFunction<SystemMonitoring.PageDisplayEvent, Pair<String, ResourceBaseResponse>, Pair<SystemMonitoring.PageDisplayEvent, Pair<String, ResourceBaseResponse>>> {
    override fun apply(event: SystemMonitoring.PageDisplayEvent, details: Pair<String, ResourceBaseResponse>) = event to details
}

/**
 * Puts a page display event together with the channels, categories and broadcast details it is
 * enriched from; the timer's tick is dropped.
 */
object BroadcastDetailsZipper :
    Function5<SystemMonitoring.PageDisplayEvent, LogicalChannelData, CategoriesData, Pair<String, ResourceBaseResponse>, Long,
        Tuple4<SystemMonitoring.PageDisplayEvent, LogicalChannelData, CategoriesData, Pair<String, ResourceBaseResponse>>> {
    override fun apply(
        event: SystemMonitoring.PageDisplayEvent,
        channels: LogicalChannelData,
        categories: CategoriesData,
        details: Pair<String, ResourceBaseResponse>,
        tick: Long,
    ) = Tuple4(event, channels, categories, details)
}
