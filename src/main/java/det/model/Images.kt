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
)
