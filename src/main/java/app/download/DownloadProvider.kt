package app.download

import android.content.Context
import androidx.media3.datasource.cache.Cache

/**
 * What the player takes of the download components: the download cache it reads downloaded
 * media from, and the tracker that knows each download's request.
 */
interface DownloadProvider {
    fun getCache(context: Context): Cache

    fun getDownloadTracker(
        context: Context,
        isDownloadAllowedOnMobileNetwork: Boolean = false,
        maxParallelDownloads: Int = 3,
        minRetryCount: Int = 5
    ): OfflineDownloadManager
}
