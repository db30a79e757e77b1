package de.meldalio.tv.vod.model.tvhs

import de.meldalio.tv.vod.model.ImageTypeTVHS
import kotlinx.serialization.Serializable
import vod.output.ImageTypeTvhsSerializer

/**
 * imageType is read and written by ImageTypeTvhsSerializer; every field may be absent from input
 * and then stays null.
 */
@Serializable
data class ImageLink(
    val rel: String? = null,
    val description: String? = null,
    val channels: List<String>? = null,
    @Serializable(with = ImageTypeTvhsSerializer::class)
    val imageType: ImageTypeTVHS? = null,
    val copyright: String? = null,
    val mimeType: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val href: String? = null
)
