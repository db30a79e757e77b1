/*
 * Holds three integer settings, live, npvr and vod, for the mobile slot of the manifest data.
 */
package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys keep their defaults, so {} decodes to live 900000, npvr 1500000 and vod 1000000.
 */
@Serializable
@SerialName("de.meldalio.tv.configuration.model.dcm.StreamingSaveDataMobile")
data class StreamingSaveDataMobile(
    @SerialName("live")
    val live: Int = 900_000,
    @SerialName("npvr")
    val npvr: Int = 1_500_000,
    @SerialName("vod")
    val vod: Int = 1_000_000
)
