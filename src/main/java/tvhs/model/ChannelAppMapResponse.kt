/*
 * Holds a serializable response that maps service ids to lists of channel app mappings and offers
 * lookups in both directions. getAppsWithAppId builds on getAppsByServiceId, while
 * findFirstByAppId and getServiceIdsForAppId scan every list. The companion default has an empty
 * map, so lookups on it yield null or empty results.
 */
package tvhs.model

import de.meldalio.tv.vod.model.ResponseType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vod.output.ResourceBaseResponse

@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.ChannelAppMapResponse")
data class ChannelAppMapResponse(
    override val type: ResponseType = ResponseType.TypeChannelApps,
    val channelApps: Map<String, List<ChannelAppMapping>>
) : ResourceBaseResponse {
    fun getAppsByServiceId(serviceId: String?): List<ChannelAppMapping>? {
        // A null or unknown serviceId gives null here, not an empty list.
        return channelApps[serviceId]
    }

    // Returns the first mapping with the given app id, from the first list that contains it.
    fun findFirstByAppId(appId: String): ChannelAppMapping? {
        // The later first call cannot throw, because the chosen list is known to contain a
        // matching entry.
        return channelApps.values.firstOrNull { channelApps ->
            channelApps.any { it.appId == appId }
        }?.first { it.appId == appId }
    }

    /**
     * Never returns null: a missing key becomes an empty list, and entries without an appId are
     * dropped.
     */
    fun getAppsWithAppId(serviceId: String?): List<ChannelAppMapping> {
        return getAppsByServiceId(serviceId)
            .orEmpty()
            .filter { it.appId != null }
    }

    /**
     * Each key appears at most once, even if its list holds the app id several times; order
     * follows map iteration.
     */
    fun getServiceIdsForAppId(appId: String): List<String> {
        return channelApps
            .filterValues { channelApps -> channelApps.any { it.appId == appId } }
            .keys
            .toList()
    }

    companion object {
        val default: ChannelAppMapResponse =
            ChannelAppMapResponse(
                channelApps = emptyMap()
            )
    }
}
