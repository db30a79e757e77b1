/*
 * Serializable search reply listing TileGroup entries; a missing groups field decodes as an empty
 * list.
 */
package det.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.det.model.SearchResponse")
data class SearchResponse(
    val groups: List<TileGroup> = emptyList()
)
