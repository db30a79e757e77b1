/*
 * Pairs an image URL with an optional color URL for loading.
 */
package app.lane

data class ImageLoaderUrls(
    val imageUrl: String,
    val colorUrl: String?,
)
