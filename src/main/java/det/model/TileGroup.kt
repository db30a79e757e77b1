/*
 * Names a list of tiles, which decodes as empty when absent.
 */
package det.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.det.model.TileGroup")
data class TileGroup(
    val title: String,
    val tiles: List<Tile> = emptyList()
)
