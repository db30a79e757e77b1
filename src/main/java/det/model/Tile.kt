/*
 * Holds one content entry; optional metadata decodes as null, and genres as empty, when missing
 * from input.
 */
package det.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.det.model.Tile")
data class Tile(
    val title: String,
    val deepLink: String,
    val images: Images,
    val description: String? = null,
    val shortDescription: String? = null,
    val maturityRating: String? = null,
    val genres: List<String> = emptyList(),
    val duration: Long? = null
)
