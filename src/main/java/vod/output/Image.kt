package vod.output

import kotlinx.serialization.Serializable

/**
 * An image by its url; absent keys decode to an empty image.
 */
@Serializable
data class Image(val url: String? = null)
