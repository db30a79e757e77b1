/*
 * Builds process-wide image loaders lazily, on first access. Each loader pairs a CacheHashMap with
 * a lambda that returns a number for each load result. The file also holds a shared 1x1
 * placeholder bitmap and a composition local whose default is the size-based loader.
 */
package de.meldalio.android.compose.foundation

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.ImageBitmap
import de.meldalio.caching.CacheHashMap
import app.lane.ImageLoader as ImageSource

val placeholderBitmap: ImageBitmap by lazy {
    ImageBitmap(1, 1).apply { prepareToDraw() }
}

val longTermCache: ImageSource by lazy {
    ImageLoader(cacheImage = CacheHashMap(7200, 500)) {
        7200
    }
}

val shortTermCache: ImageSource by lazy {
    ImageLoader(cacheImage = CacheHashMap(120, 100)) {
        120
    }
}

private val sizeBasedCache by lazy {
    ImageLoader(
        cacheImage = CacheHashMap(600, 200),
    ) { loaderResult ->
        // smaller images are kept longer, very large ones shorter
        loaderResult.loadedBitmap?.let { bitmap ->
            val bf = bitmap.width * bitmap.height
            // The pixel count picks the value: 100x50 gives 5000, so 600; 800x800 gives 640000, so
            // 180; anything between gives 300, as does a result with no loaded bitmap.
            when {
                bf <= 6000 -> 600L
                bf > 500_000 -> 180L
                else -> 300L
            }
        } ?: 300L
    }
}

internal val defaultCache: ImageLoader
    get() = sizeBasedCache

/**
 * A static composition local: reads fall back to defaultCache when no value is provided, and
 * providing a new value recomposes the whole subtree below it.
 */
val themeStateProvider: ProvidableCompositionLocal<ImageSource> = staticCompositionLocalOf { defaultCache }
