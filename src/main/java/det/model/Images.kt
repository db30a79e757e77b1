package det.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only tile is required; a missing hero key decodes as null.
 */
@Serializable
@SerialName("de.meldalio.tv.det.model.Images")
data class Images(
    val tile: Image,
    val hero: Image? = null
) {
    /** The images under the names the partner lane's tiles read them by: the tile image, the hero image. */
    val standard: Image get() = tile
    val primary: Image? get() = hero
}
