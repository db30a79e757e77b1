/*
 * Holds the wifi slot's live, npvr and vod integers, with the same defaults as the mobile type.
 */
package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any key missing from the input falls back to the default shown beside it.
 */
@Serializable
@SerialName("de.meldalio.tv.configuration.model.dcm.StreamingSaveDataWifi")
data class StreamingSaveDataWifi(
    @SerialName("live")
    val live: Int = 900_000,
    @SerialName("npvr")
    val npvr: Int = 1_500_000,
    @SerialName("vod")
    val vod: Int = 1_000_000
)
