/*
 * Serializable request parameters for discovery loads; both fields are optional and default to
 * null.
 */
package app.discovery

import cache.BaseParams
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.det.common.DiscoveryParams")
data class DiscoveryParams(
    val category: String? = null,
    val interactionID: String? = null
) : BaseParams()
