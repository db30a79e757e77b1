/*
 * Loads an image from its URLs, either blocking and nullable or suspending.
 */
package app.lane

import de.meldalio.android.compose.foundation.LoadedImage

interface ImageLoader {
    fun load(imageUrls: ImageLoaderUrls): LoadedImage?
    suspend fun loadSuspend(imageUrls: ImageLoaderUrls): LoadedImage
}
