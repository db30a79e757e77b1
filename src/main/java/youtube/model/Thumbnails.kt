package youtube.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The thumbnail sizes of a search result's snippet; each may be absent. */
@Serializable
data class Thumbnails(
    @SerialName("default") val defaultThumbnail: Thumbnail? = null,
    val medium: Thumbnail? = null,
    val high: Thumbnail? = null,
) {
    @Serializable
    data class Thumbnail(val url: String? = null)
}
