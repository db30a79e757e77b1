package player

import android.content.Context
import android.net.Uri
import androidx.media3.datasource.cache.Cache
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.util.log.Logger
import app.eit.EitEventMessage
import app.eit.EitParser
import app.loadpolicy.CustomLoadErrorPolicy
import player.model.ErrorHandlingPolicyConfig
import player.model.ExoPlayerConfigSet
import player.model.HttpDataSourceProvider
import player.model.LivePlaybackSpeedControlConfigurationInternal
import player.model.LoadControlConfiguration
import player.model.TrackSelectionConfigurationInternal
import app.player.monitor.MeasurementTransferListener
import w1.A_2
import w1.y_2

/**
 * Helpers for building ExoPlayer components, media items and DASH manifests.
 */
class PlayerFactory {

    /**
     * The TAG extension property in PlayerLogTagKt targets this companion by the name Builders.
     */
    companion object Builders {

        /**
         * Default configuration for ExoPlayer.
         */
        private val defaultConfiguration = ExoPlayerConfigSet(
            loadControl = LoadControlConfiguration(
                minBufferMs = 50000,
                maxBufferMs = 50000,
                bufferForPlaybackMs = 2500,
                bufferForPlaybackAfterRebufferMs = 5000,
                targetBufferBytes = -1,
                backBufferDurationMs = 0,
                prioritizeTimeOverSizeThresholds = false,
                retainBackBufferFromKeyframe = false
            ),
            trackSelection = TrackSelectionConfigurationInternal(
                maxWidthToDiscard = 1279,
                maxHeightToDiscard = 719,
                minDurationForQualityIncreaseMs = 10_000,
                maxDurationForQualityDecreaseMs = 25_000,
                minDurationToRetainAfterDiscardMs = 25_000,
                bandwidthFraction = 0.7F,
                bufferedFractionToLiveEdgeForQualityIncrease = 0.75F,
            ),
            livePlaybackSpeedControl = LivePlaybackSpeedControlConfigurationInternal(
                fallbackMaxPlaybackSpeed = 1.03F,
                fallbackMinPlaybackSpeed = 0.97F,
                maxLiveOffsetErrorMsForUnitSpeed = 20L,
                minPossibleLiveOffsetSmoothingFactor = 0.999F,
                minUpdateIntervalMs = 1000L,
                proportionalControlFactor = 0.1F,
                targetLiveOffsetIncrementOnRebufferMs = 500L,
            ),
            errorHandlingPolicy = ErrorHandlingPolicyConfig(
                minimumLoadableRetryCount = 3,
                retryDelayIncrementMs = 1000L,
                maxRetryDelayMs = 5000L,
                retryDelayAfterPlaybackExceptionMs = 20000L,
            ),
        )

        /**
         * Builds a media source factory with the cached data source factory, a DRM session manager provider
         * and the given load error handling policy.
         */
        fun createMediaSourceFactory(
            context: Context,
            drmHttpDataSourceFactory: E1.a_2.b_2,
            dashHttpDataSourceFactory: E1.a_2.b_2,
            loadErrorHandlingPolicy: androidx.media3.exoplayer.upstream.b_2,
            downloadCache: Cache?,
        ): androidx.media3.exoplayer.source.i_2 {
            val drmSessionManagerProvider = androidx.media3.exoplayer.drm.g_2()
            // DRM requests get their own data source factory, separate from the one passed for
            // DASH loading.
            drmSessionManagerProvider.c(drmHttpDataSourceFactory)

            // The cache factory is shared. Once it has been created, later calls reuse it whatever
            // context, factory or cache they pass.
            return androidx.media3.exoplayer.source.i_2(context)
                .q(getOrCreateCacheFactory(context, dashHttpDataSourceFactory, downloadCache))
                .f(drmSessionManagerProvider)
                .e(loadErrorHandlingPolicy)
        }

        fun ExoPlayerConfigSet.createTrackSelector(
            context: Context,
        ): V1.o_2 {

            val trackSelectionConfig = trackSelection
            // Every null field falls back to the matching value in defaultConfiguration, so a
            // partial config still builds.
            val minDurationForQualityIncreaseMs = trackSelectionConfig.minDurationForQualityIncreaseMs ?: 10_000
            val maxDurationForQualityDecreaseMs = trackSelectionConfig.maxDurationForQualityDecreaseMs ?: 25_000
            val minDurationToRetainAfterDiscardMs = trackSelectionConfig.minDurationToRetainAfterDiscardMs ?: 25_000
            val maxWidth: Int = trackSelectionConfig.maxWidthToDiscard ?: 1279
            val maxHeight: Int = trackSelectionConfig.maxHeightToDiscard ?: 719
            val bandwidthFraction = trackSelectionConfig.bandwidthFraction ?: 0.7F
            val bufferedFractionToLiveEdgeForQualityIncrease = trackSelectionConfig.bufferedFractionToLiveEdgeForQualityIncrease ?: 0.75F
            val bandwidthMeter = z1.d_2.a
            val builder = V1.a_2.b_2(
                minDurationForQualityIncreaseMs,
                maxDurationForQualityDecreaseMs,
                minDurationToRetainAfterDiscardMs,
                maxWidth,
                maxHeight,
                bandwidthFraction,
                bufferedFractionToLiveEdgeForQualityIncrease,
                bandwidthMeter,
            )

            val trackSelector = V1.o_2(
                context,
                builder
            )
            return trackSelector
        }

        /**
         * This returns the shared instance itself, not a copy.
         */
        fun getConfiguration(): ExoPlayerConfigSet {
            return defaultConfiguration
        }

        /**
         * Extracts EIT (Event Information Table) events from the event streams of the manifest's first period.
         *
         * Returns null if the manifest has no period or no EIT event stream. Events with the same
         * event id are dropped and the result is sorted by start time.
         */
        fun K1.c_2.outOfBandEitMessages(): List<EitEventMessage>? {
            if (e() == 0) {
                return null
            }

            // Only the first period is inspected, so event streams in later periods are ignored.
            val events = d(0)
            val eitStream =
                events.d.firstOrNull { it.c == "urn:de:dtag:eit:2017" } ?: return null

            val messages = eitStream.a
                .filter { it.a == "urn:de:dtag:eit:2017" }
            val out: List<EitEventMessage> = messages.mapIndexed { idx, msg ->
                val presentationTimeMs = eitStream.b.getOrNull(idx) ?: 0L
                // Integer division, so 5_000_000 becomes 5_000 and any remainder is dropped.
                val timestampMs = presentationTimeMs / 1000 // Convert to milliseconds
                val eventId = msg.d
                val durationMs = msg.c

                // Parse the EIT message data
                val eitTable = EitParser.parse(zc.c_2.a.a().a(msg.e))

                EitEventMessage(
                    eventId = eventId,
                    startTimeMs = timestampMs,
                    durationMs = durationMs,
                    eitTable = eitTable
                )
            }

            // Remove duplicates based on event_id and sort by start time

            val deduplicatedOut = out.distinctBy { it.eventId }

            // distinctBy keeps the first message for each event id in manifest order. sortedBy is
            // stable, so equal start times keep that order.
            val out2 = deduplicatedOut.sortedBy { it.startTimeMs }
            return out2
        }

        /**
         * Null fields fall back to the values in defaultConfiguration, for example 50_000 ms for
         * both buffer bounds.
         */
        fun ExoPlayerConfigSet.buildLoadControl(): G1.m_2 {
            val loadControlConf = loadControl
            // If any value is rejected with IllegalArgumentException, the whole config is
            // discarded and the builder's own defaults apply, not just for the bad value.
            return try {
                val loadControl = G1.m_2.a_2()
                    .c(
                        loadControlConf.minBufferMs ?: 50_000,
                        loadControlConf.maxBufferMs ?: 50_000,
                        loadControlConf.bufferForPlaybackMs ?: 2500,
                        loadControlConf.bufferForPlaybackAfterRebufferMs ?: 5000
                    )
                    .b(
                        loadControlConf.backBufferDurationMs ?: 0,
                        loadControlConf.retainBackBufferFromKeyframe ?: false
                    )
                    .d(loadControlConf.prioritizeTimeOverSizeThresholds ?: false)
                    .e(loadControlConf.targetBufferBytes ?: -1)
                    .a()
                loadControl
            } catch (e: IllegalArgumentException) {
                G1.m_2.a_2()
                    .a()
            }
        }

        fun ExoPlayerConfigSet.buildLivePlaybackSpeedControl(): androidx.media3.exoplayer.e_2 {
            val speedControlConf = livePlaybackSpeedControl
            // These fallbacks match the values in defaultConfiguration's livePlaybackSpeedControl.
            return androidx.media3.exoplayer.e_2.b_2()
                .b(speedControlConf.fallbackMaxPlaybackSpeed ?: 1.03F)
                .c(speedControlConf.fallbackMinPlaybackSpeed ?: 0.97F)
                .d(speedControlConf.maxLiveOffsetErrorMsForUnitSpeed ?: 20L)
                .e(speedControlConf.minPossibleLiveOffsetSmoothingFactor ?: 0.999F)
                .f(speedControlConf.minUpdateIntervalMs ?: 1000L)
                .g(speedControlConf.proportionalControlFactor ?: 0.1F)
                .h(speedControlConf.targetLiveOffsetIncrementOnRebufferMs ?: 500L)
                .a()
        }

        fun ExoPlayerConfigSet.buildLoadErrorHandlingPolicy(): CustomLoadErrorPolicy {
            val errorPolicyConf = errorHandlingPolicy
            // No fallback values are applied here; the config values are passed through as they
            // are.
            return CustomLoadErrorPolicy(
                errorPolicyConf.minimumLoadableRetryCount,
                errorPolicyConf.retryDelayIncrementMs,
                errorPolicyConf.maxRetryDelayMs,
                errorPolicyConf.retryDelayAfterPlaybackExceptionMs,
            )
        }

        /**
         * Synchronizing on the companion stops two callers from both creating and storing a
         * factory.
         */
        @Synchronized
        private fun getOrCreateCacheFactory(
            context: Context,
            dashHttpDataSourceFactory: E1.a_2.b_2,
            downloadCache: Cache?
        ): androidx.media3.datasource.a_2.a_3 {
            // Once cacheFactory is set, it is returned on every later call and the arguments are
            // ignored.
            return cacheFactory ?: run {
                val c_ = if (downloadCache != null) {
                    // The plain factory built here becomes the upstream of the cache factory.
                    createCacheFactory(
                        androidx.media3.datasource.b_2.a_2(context, dashHttpDataSourceFactory),
                        cache = downloadCache
                    ).also {
                        cacheFactory = it
                    }
                } else {
                    null
                }

                // Without a download cache, fall back to the plain data source factory
                c_
                    ?: androidx.media3.datasource.b_2.a_2(context, dashHttpDataSourceFactory).also {
                        // Without a cache, the uncached factory is stored. Later calls keep using
                        // it even if they pass a cache.
                        cacheFactory = it
                    }
            }
        }

        private fun createCacheFactory(
            upstreamFactory: androidx.media3.datasource.a_2.a_3,
            cache: Cache,
        ): androidx.media3.datasource.cache.a_2.c_2 {
            return androidx.media3.datasource.cache.a_2.c_2()
                .i(cache)
                .l(upstreamFactory)
                .j(null)
                .k(2)
        }

        /**
         * Shared by all callers; it is read and written only inside the synchronized
         * getOrCreateCacheFactory.
         */
        private var cacheFactory: androidx.media3.datasource.a_2.a_3? = null

        /**
         * Any exception is logged and turned into null, so callers must handle a null manifest.
         */
        fun loadManifest(
            url: Uri,
            dataType: String? = "DRM",
        ): K1.c_2? {
            return try {
                // With the default "DRM" or any other non-null dataType, a
                // MeasurementTransferListener is attached. Null loads without one.
                if (dataType != null) {
                    val bandwidthMeter: MeasurementTransferListener? =
                        MeasurementTransferListener(dataType)
                    val dataSourceProvider = HttpDataSourceProvider.createDataSourceFactory(
                        bandwidthMeter,
                        clock = SystemMonitoringEvents.clock
                    ).a()
                    J1.f_2.f(dataSourceProvider, url)
                } else {
                    val dataSourceProvider =
                        HttpDataSourceProvider.createDataSourceFactory(
                            null,
                            clock = SystemMonitoringEvents.clock
                        ).a()
                    J1.f_2.f(dataSourceProvider, url)
                }

            } catch (e: Exception) {
                val logger = Logger
                val tag = TAG
                val logFunction = logger.logFunction
                // Logging is skipped when no log function is set or the log level is above ERROR.
                if (logFunction != null && logger.logLevel <= Logger.Level.ERROR) {
                    logFunction(tag, "Manifest couldn't be downloaded.", e, null, null)
                }
                null
            }
        }

        /**
         * Only fields that are set override the builder; unset fields keep the builder's defaults.
         */
        private fun ExoPlayerConfigSet.buildLiveConfiguration(): y_2.g_2 {
            val liveOffsetConfig = liveOffset
            val builder = y_2.g_2.a_2()
            liveOffsetConfig.targetLiveOffsetMs?.let { builder.k(it) }
            liveOffsetConfig.maxLiveOffsetMs?.let { builder.g(it) }
            liveOffsetConfig.minLiveOffsetMs?.let { builder.i(it) }
            liveOffsetConfig.maxPlaybackSpeed?.let { builder.h(it) }
            liveOffsetConfig.minPlaybackSpeed?.let { builder.j(it) }
            val liveConfiguration = builder.f()
            return liveConfiguration
        }

        fun buildMediaItem(
            uri: Uri,
            licenseUri: Uri?,
            activeService: TVServiceType?,
            exoPlayerConfiguration: ExoPlayerConfigSet,
            mediaMetaData: MediaMetaData?,
            keySetId: ByteArray?
        ): y_2 {
            // Every item built here has its content type fixed to DASH, whatever the URI looks
            // like.
            val exoPlayerMediaItem = y_2.c_2()
                .f(A_2.b_2().X(mediaMetaData?.toBundle()).H())
                .k(uri)
                .g("application/dash+xml")
                .c(y_2.f_2.a_2(w1.j_2.d).j(keySetId).k(licenseUri).l(true).m(true)
                    .i())
            // The live configuration is applied only for LIVETV; other services and null get none.
            if (activeService == TVServiceType.LIVETV) {
                exoPlayerMediaItem.d(exoPlayerConfiguration.buildLiveConfiguration())
            }
            return exoPlayerMediaItem.a()
        }

        /**
         * Applies the id, uri, custom cache key, stream keys and DRM keySetId of the DownloadRequest
         * to the MediaItem.
         */
        fun applyDownloadRequest(
            mediaItem: y_2,
            downloadRequest: androidx.media3.exoplayer.offline.c_2?,
        ): y_2 {
            return if (downloadRequest != null) {
                val builder = mediaItem.a()
                    .e(downloadRequest.a)
                    .k(downloadRequest.b)
                    .g(downloadRequest.c)
                    .h(downloadRequest.d)

                // Replace the keySetId if the media item has a DRM configuration
                mediaItem.b?.c?.let { drm ->
                    builder.c(
                        drm.b()
                            .j(downloadRequest.e)
                            .i()
                    )
                }
                // If the builder yields null, the original item is returned.
                builder.a() ?: mediaItem
            } else {
                // A null request leaves the item unchanged.
                mediaItem
            }
        }

    }
}
