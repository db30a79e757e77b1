/*
 * Deserializes one entitled channel with its station listings and channel number, and derives
 * stationIds from the listings once at construction.
 */
package feeds

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.cts.model.feeds.EntitledChannelFeedEntry")
data class EntitledChannelFeedEntry(
    val listings: List<EntitledChannelStation> = emptyList(),
    @SerialName("dt\$channelNumber")
    val channelNumber: Int,
) {
    // Serialized, but not part of equals/hashCode/toString
    val stationIds: List<String> = listings.map { it.stationId }
}
