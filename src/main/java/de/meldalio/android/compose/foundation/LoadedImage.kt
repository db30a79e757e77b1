/*
 * Holds one decoded response image and an optional color. Images above 500,000 pixels keep their
 * bytes and only a weak reference to the bitmap. When that reference has been cleared,
 * getOrDecodeBitmap decodes the bytes again and stores the result weakly. A response without image
 * bytes yields an empty instance whose bitmap falls back to the shared 1x1 placeholder.
 */
package de.meldalio.android.compose.foundation

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Color
import dnscache.RestResponse
import java.lang.ref.WeakReference

class LoadedImage private constructor(
    private val bitmap: ImageBitmap? = null,
    private val bytes: ByteArray? = null,
    private var weakBitmap: WeakReference<ImageBitmap>? = null,
    val color: Color? = null,
) {

    /**
     * This is null for large images, since they hold no strong bitmap.
     */
    val loadedBitmap: ImageBitmap?
        get() = bitmap

    fun getOrDecodeBitmap(): ImageBitmap {
        return bitmap
            ?: weakBitmap?.get()
            ?: bytes?.let { resultBytes ->
                BitmapSupport.decodeImage(resultBytes).also { image -> weakBitmap = WeakReference(image) }
            }
            ?: placeholderBitmap
    }

    companion object Factory {
        fun create(responseImage: RestResponse, color: Color?): LoadedImage =
            responseImage.imageBytes?.let { imageBytes ->
                val bitmap = BitmapSupport.decodeImage(imageBytes)
                // large images only keep their bytes and a weak reference to the decoded bitmap
                if (bitmap.width * bitmap.height > 500_000)
                    // A 1000x600 image has 600000 pixels and takes this branch.
                    LoadedImage(
                        weakBitmap = WeakReference(bitmap),
                        bytes = imageBytes,
                        color = color
                    )
                else
                    LoadedImage(
                        bitmap = bitmap,
                        color = color
                    )
            } ?: LoadedImage()
    }
}
