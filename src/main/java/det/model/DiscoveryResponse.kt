/*
 * Holds discovery tile groups. Absent fields decode to an empty list and an expireAt of
 * Long.MAX_VALUE.
 */
package det.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.det.model.DiscoveryResponse")
data class DiscoveryResponse(
    val groups: List<TileGroup> = emptyList(),
    val expireAt: Long = Long.MAX_VALUE
)
