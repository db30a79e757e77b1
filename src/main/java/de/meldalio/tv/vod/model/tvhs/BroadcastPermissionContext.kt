/*
 * Serializable restriction scope: a nullable all-channels flag plus physical channel id and ISP
 * contract status lists, empty by default.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable

@Serializable
data class BroadcastPermissionContext(
        val allChannels: Boolean? = null,
        val physicalChannelIds: List<String> = emptyList(),
        val contractStatusIsp: List<String> = emptyList()
)
