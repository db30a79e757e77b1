/*
 * Lazily builds and keeps one shared instance each of the download directory, database provider,
 * SimpleCache, DownloadManager, download tracker and notification helper. Each caching getter is
 * @Synchronized on the companion, checks its field, creates the object on first use and returns
 * that same object afterwards. Creation chains downward: the tracker builds the manager, the
 * manager pulls in the database provider and cache, and the cache pulls in the directory and
 * database provider, so all parts share one database and one cache. Arguments given after an
 * object already exists are ignored.
 */
package app.download

import android.content.Context
import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import androidx.media3.exoplayer.scheduler.Requirements
import app.player.monitor.MeasurementTransferListener
import player.model.createDataSourceFactory
import de.meldalio.util.log.Logger
import java.io.File
import java.util.concurrent.Executors

/**
 * Source for offline downloads.
 */
class DownloadComponents {

    /**
     * The companion itself implements DownloadProvider, so callers reach the shared instances
     * through the class name.
     */
    companion object : DownloadProvider {

        /**
         * Resolved once and never reset, so the cache location stays fixed for the process.
         */
        private var downloadDirectory: File? = null

        private var cache: Cache? = null

        private var databaseProvider: DatabaseProvider? = null

        /**
         * Only the first creation's network, parallelism and retry settings take effect.
         */
        private var downloadManager: DownloadManager? = null

        private var downloadTracker: OfflineDownloadManager? = null

        private var notificationHelper: DownloadNotificationHelper? = null

        @Synchronized
        private fun createDatabaseProvider(context: Context): DatabaseProvider {
            var provider = databaseProvider
            if (provider == null) {
                provider = StandaloneDatabaseProvider(context)
                databaseProvider = provider
            }

            return provider
        }

        @Synchronized
        private fun createDownloadDirectory(context: Context): File {
            var directory = downloadDirectory
            if (directory == null) {
                // getExternalFilesDir(null) returns null when shared storage is unavailable; the
                // app-private filesDir is then used instead.
                directory = context.getExternalFilesDir(null)
                downloadDirectory = directory
                if (directory == null) {
                    directory = context.filesDir
                    downloadDirectory = directory
                }
            }

            return directory
        }

        @Synchronized
        override fun getCache(context: Context): Cache {
            var currentCache = cache
            if (currentCache == null) {
                // NoOpCacheEvictor never drops content, so downloaded media stays until removed.
                // SimpleCache allows only one instance per folder, which is why this one is kept
                // and reused.
                currentCache = SimpleCache(
                    File(createDownloadDirectory(context), "downloads"),
                    NoOpCacheEvictor(),
                    createDatabaseProvider(context)
                )
                cache = currentCache
            }

            return currentCache
        }

        /**
         * Not cached: each call builds a new factory, using the application context so no activity
         * is held.
         */
        fun getRenderersFactory(context: Context): DefaultRenderersFactory {
            return DefaultRenderersFactory(context.applicationContext)
        }

        /**
         * DownloadService calls this with the defaults: unmetered network only, 3 parallel
         * downloads, 5 retries.
         */
        @Synchronized
        fun createDownloadManager(
            context: Context,
            isDownloadAllowedOnMobileNetwork: Boolean = false,
            maxParallelDownloads: Int = 3,
            minRetryCount: Int = 5
        ): DownloadManager {

            var manager = downloadManager
            if (manager == null) {
                // The six-thread pool is the executor the manager uses for its download work.
                manager = DownloadManager(
                    context,
                    createDatabaseProvider(context),
                    getCache(context),
                    createDataSourceFactory(
                        transferListener = MeasurementTransferListener("DOWNLOAD"),
                    ),
                    Executors.newFixedThreadPool(6)
                ).apply {
                    // NETWORK accepts any connection, while NETWORK_UNMETERED makes downloads wait
                    // for an unmetered one such as Wi-Fi.
                    requirements = Requirements(
                        if (isDownloadAllowedOnMobileNetwork)
                            Requirements.NETWORK
                        else
                            Requirements.NETWORK_UNMETERED
                    )

                    // this@apply is needed because the parameters shadow the manager's properties
                    // of the same names.
                    this@apply.maxParallelDownloads = maxParallelDownloads
                    this@apply.minRetryCount = minRetryCount
                }
                downloadManager = manager

                val tag = DownloadComponents.TAG
                // Reads the log function once, so the null check and the call use the same value;
                // logging runs only at DEBUG level or lower.
                val logFunction = Logger.logFunction
                if (logFunction != null && Logger.level <= Logger.Level.DEBUG) {
                    logFunction(
                        tag,
                        "created DownloadManager: downloadOnMobileNetwork: $isDownloadAllowedOnMobileNetwork" +
                                " maxParallelDownloads: $maxParallelDownloads minRetryCount: $minRetryCount",
                        null,
                        null,
                        null
                    )
                }
            }

            return manager
        }

        @Synchronized
        fun createNotificationHelper(context: Context): DownloadNotificationHelper {
            var helper = notificationHelper
            if (helper == null) {
                // The channel id matches the one DownloadService registers.
                helper = DownloadNotificationHelper(context, "download_channel")
                notificationHelper = helper
            }

            return helper
        }

        /**
         * The monitor is reentrant, so calling createDownloadManager and getCache under this lock
         * does not block. If the manager already exists, these settings do not change it.
         */
        @Synchronized
        override fun getDownloadTracker(
            context: Context,
            isDownloadAllowedOnMobileNetwork: Boolean,
            maxParallelDownloads: Int,
            minRetryCount: Int
        ): OfflineDownloadManager {
            var tracker = downloadTracker
            if (tracker == null) {
                // The tracker gets its own data source factory with a separately tagged transfer
                // listener, so preparation traffic is measured apart from the downloads.
                tracker = OfflineDownloadManager(
                    context,
                    createDataSourceFactory(
                        transferListener = MeasurementTransferListener("DOWNLOAD PREPARATION"),
                    ),
                    createDownloadManager(
                        context,
                        isDownloadAllowedOnMobileNetwork,
                        maxParallelDownloads,
                        minRetryCount
                    )
                )
                downloadTracker = tracker

                val tag = DownloadComponents.TAG
                val logFunction = Logger.logFunction
                if (logFunction != null && Logger.level <= Logger.Level.DEBUG) {
                    logFunction(tag, "created DownloadTracker", null, null, null)
                }
            }

            return tracker
        }
    }
}
