/*
 * Serializable device record; publisher and version default to null when absent, while
 * deviceClass, deviceId and remoteControlAllowed have no defaults and so must be present when
 * decoding.
 */
package cts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.cts.model.DeviceStatistics")
data class DeviceStatistics(
        val publisher: String? = null,
        val version: Int? = null,
        val deviceClass: String,
        val deviceId: String,
        val remoteControlAllowed: Boolean
)
