/*
 * Groups the streaming save-data settings into one serializable pair: one for mobile and one for
 * wifi.
 */
package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both properties have defaults, so an empty JSON object decodes into a fully populated instance.
 */
@Serializable
@SerialName("de.meldalio.tv.configuration.model.dcm.StreamingSaveDataManifestData")
data class StreamingSaveDataManifestData(
    @SerialName("mobile")
    val mobile: StreamingSaveDataMobile = StreamingSaveDataMobile(),
    @SerialName("wifi")
    val wifi: StreamingSaveDataWifi = StreamingSaveDataWifi()
)
