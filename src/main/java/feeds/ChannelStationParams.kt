/*
 * Describes the query parameters for the channel-station feed as a serializable QueryParams.
 * fromConfig fills in the configured channelStations URL and the range 1 to 1000, and queryPairs
 * adds a channel filter only when a channel number is set.
 */
package feeds

import app.config3.CtsConfiguration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.cts.model.feeds.ChannelStationParams")
data class ChannelStationParams(
    override val rangeStart: Int = 1,
    override val rangeEnd: Int? = null,
    override val feedUrl: String,
    val channelNumber: Int? = null
) : QueryParams {
    companion object {
        fun fromConfig(config: CtsConfiguration): ChannelStationParams {
            return ChannelStationParams(rangeEnd = 1000, feedUrl = config.feedUrls.channelStations)
        }
    }

    /**
     * When channelNumber is null this list is empty; for 7 it holds the single pair
     * byChannelNumber to "7".
     */
    override val queryPairs: List<Pair<String, String>>
        get() = listOfNotNull(channelNumber?.let { "byChannelNumber" to it.toString() })
}
