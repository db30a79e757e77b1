/*
 * Holds one deserialized channel-station feed entry, reading the JSON key dt$displayChannelNumber
 * into displayChannelNumber and keeping the station map as given.
 */
package feeds

import de.meldalio.tv.cts.model.Station
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * firstStation is computed when the entry is constructed, from the first value in the map's
 * iteration order, so an empty stations map makes construction throw NoSuchElementException.
 */
@Serializable
@SerialName("de.meldalio.tv.cts.model.feeds.ChannelStationsFeedEntry")
data class ChannelStationsFeedEntry(
    val id: String,
    val guid: String,
    val title: String,
    val callSign: String? = null,
    val channelNumber: Int,
    @SerialName("dt\$displayChannelNumber") val displayChannelNumber: Int? = null,
    val stations: Map<String, Station>
) {
    // Derived from the first station; not part of the serialized form.
    @Transient
    val firstStation: Station = stations.values.first().copy(
        isVirtual = false, otaChannelNumber = channelNumber.toString()
    )
}
