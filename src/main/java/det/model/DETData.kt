/*
 * Holds optional discovery and search results, each null when missing from the decoded input.
 */
package det.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.det.model.DETData")
data class DETData(
    val discovery: DiscoveryResponse? = null,
    val search: SearchResponse? = null
)
