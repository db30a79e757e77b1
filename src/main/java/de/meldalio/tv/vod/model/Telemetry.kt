/*
 * Serializable record holding a flexId and a version, both optional and null by default.
 */
package de.meldalio.tv.vod.model

import kotlinx.serialization.Serializable

@Serializable
data class Telemetry(
        val flexId: Int? = null,
        val version: String? = null
)
