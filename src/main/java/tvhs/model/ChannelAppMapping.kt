/*
 * Describes one app linked to a channel: partnerId is required, while the other fields may be
 * absent.
 */
package tvhs.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vod.output.Link

@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.ChannelAppMapping")
data class ChannelAppMapping(
    val partnerId: String,
    val appId: String? = null,
    val appName: String? = null,
    val image: Link? = null
)
