/*
 * Serializable parameters for an impressions load, carrying a required, non-null list of deep
 * links.
 */
package app.discovery

import cache.BaseParams
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.det.common.ImpressionsParams")
data class ImpressionsParams(
    val deepLinks: List<String>
) : BaseParams()
