/*
 * Builds the ExoPlayer pieces for DASH playback from an ExoPlayerConfigSet: track selector, load
 * control, live speed control, load-error policy and live configuration. Wherever a config value
 * is missing, the code uses the same number as the built-in default set. Media items are always
 * DASH with a Widevine DRM configuration and can later be pointed at a download through
 * applyDownloadRequest. The media source factory reads through one data source factory that is
 * created on first use and kept in the companion for every later call. Manifests are fetched
 * synchronously through DashUtil, and EIT events are read from the first period and parsed.
 */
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
import player.model.LivePlaybackSpeedControlConfigurationInternal
import player.model.LoadControlConfiguration
import player.model.TrackSelectionConfigurationInternal
import app.player.monitor.MeasurementTransferListener
import androidx.media3.common.C
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Clock
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultLivePlaybackSpeedControl
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.dash.DashUtil
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import player.model.createDataSourceFactory

/**
 * Helpers for building ExoPlayer components, media items and DASH manifests.
 */
class PlayerFactory {

    /**
     * The companion is named so that its members are called as
     * PlayerFactory.createMediaSourceFactory and so on, and so that the TAG extension can attach
     * to PlayerFactory.Builders. It also holds the shared cacheFactory state for every caller in
     * the process.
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
            drmHttpDataSourceFactory: OkHttpDataSource.Factory,
            dashHttpDataSourceFactory: OkHttpDataSource.Factory,
            loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
            downloadCache: Cache?,
        ): DefaultMediaSourceFactory {
            // A new provider is made on each call, so the DRM license requests of this media
            // source factory go through the given OkHttp factory, separate from the media data.
            val drmSessionManagerProvider = DefaultDrmSessionManagerProvider()
            drmSessionManagerProvider.setDrmHttpDataSourceFactory(drmHttpDataSourceFactory)

            // Media data comes from the shared factory of getOrCreateCacheFactory. Once the first
            // call has created it, the dashHttpDataSourceFactory and downloadCache passed to later
            // calls no longer affect it.
            return DefaultMediaSourceFactory(context)
                .setDataSourceFactory(getOrCreateCacheFactory(context, dashHttpDataSourceFactory, downloadCache))
                .setDrmSessionManagerProvider(drmSessionManagerProvider)
                .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
        }

        /**
         * Each missing trackSelection field falls back to the same number used in
         * defaultConfiguration, so a config with all nulls builds the same selector as the default
         * set. The values go positionally into AdaptiveTrackSelection.Factory, so their order must
         * match the constructor's parameter order; Clock.DEFAULT fills the last, clock parameter.
         */
        fun ExoPlayerConfigSet.createTrackSelector(
            context: Context,
        ): DefaultTrackSelector {

            val trackSelectionConfig = trackSelection
            val minDurationForQualityIncreaseMs = trackSelectionConfig.minDurationForQualityIncreaseMs ?: 10_000
            val maxDurationForQualityDecreaseMs = trackSelectionConfig.maxDurationForQualityDecreaseMs ?: 25_000
            val minDurationToRetainAfterDiscardMs = trackSelectionConfig.minDurationToRetainAfterDiscardMs ?: 25_000
            val maxWidth: Int = trackSelectionConfig.maxWidthToDiscard ?: 1279
            val maxHeight: Int = trackSelectionConfig.maxHeightToDiscard ?: 719
            val bandwidthFraction = trackSelectionConfig.bandwidthFraction ?: 0.7F
            val bufferedFractionToLiveEdgeForQualityIncrease = trackSelectionConfig.bufferedFractionToLiveEdgeForQualityIncrease ?: 0.75F
            val bandwidthMeter = Clock.DEFAULT
            val builder = AdaptiveTrackSelection.Factory(
                minDurationForQualityIncreaseMs,
                maxDurationForQualityDecreaseMs,
                minDurationToRetainAfterDiscardMs,
                maxWidth,
                maxHeight,
                bandwidthFraction,
                bufferedFractionToLiveEdgeForQualityIncrease,
                bandwidthMeter,
            )

            return DefaultTrackSelector(
                context,
                builder
            )
        }

        /**
         * Every call returns the same shared instance, not a copy.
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
        fun DashManifest.outOfBandEitMessages(): List<EitEventMessage>? {
            // A manifest with no periods gives null, the same result as a period that has no EIT
            // stream.
            if (getPeriodCount() == 0) {
                return null
            }

            val events = getPeriod(0)
            // Only the first event stream with this scheme is read; any further stream with the
            // same scheme is ignored.
            val eitStream =
                events.eventStreams.firstOrNull { it.schemeIdUri == "urn:de:dtag:eit:2017" } ?: return null

            val messages = eitStream.events
                .filter { it.schemeIdUri == "urn:de:dtag:eit:2017" }
            // Each event's start time is taken from presentationTimesUs at the same index; an
            // event with no time at its index gets 0. messageData is decoded as base64, and
            // invalid base64 throws IllegalArgumentException, which is not caught here and ends
            // the whole extraction.
            val out: List<EitEventMessage> = messages.mapIndexed { idx, msg ->
                val presentationTimeMs = eitStream.presentationTimesUs.getOrNull(idx) ?: 0L
                // Integer division drops the sub-millisecond part, e.g. 12_345_678 µs gives 12_345
                // ms.
                val timestampMs = presentationTimeMs / 1000 // Convert to milliseconds
                val eventId = msg.id
                val durationMs = msg.durationMs

                // Parse the EIT message data
                val eitTable = EitParser.parse(java.util.Base64.getDecoder().decode(msg.messageData))

                EitEventMessage(
                    id = eventId,
                    startTimeMs = timestampMs,
                    durationMs = durationMs,
                    eitTable = eitTable
                )
            }

            // Remove duplicates based on event_id and sort by start time

            val deduplicatedOut = out.distinctBy { it.id }

            // distinctBy keeps the first event for each id in stream order, and the stable
            // sortedBy keeps that order for equal start times. Example: id 7 at 3000, id 5 at 1000
            // and id 7 at 2000 give id 5 at 1000, then id 7 at 3000.
            return deduplicatedOut.sortedBy { it.startTimeMs }
        }

        /**
         * Missing values fall back to the defaultConfiguration numbers. The builder checks the
         * durations against each other, for example that bufferForPlaybackMs does not exceed
         * minBufferMs, and throws IllegalArgumentException on a mismatch. In that case the whole
         * config is dropped and the library's own defaults are used.
         */
        fun ExoPlayerConfigSet.buildLoadControl(): DefaultLoadControl {
            val loadControlConf = loadControl
            return try {
                DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                        loadControlConf.getMinBufferMs() ?: 50_000,
                        loadControlConf.getMaxBufferMs() ?: 50_000,
                        loadControlConf.getBufferForPlaybackMs() ?: 2500,
                        loadControlConf.getBufferForPlaybackAfterRebufferMs() ?: 5000
                    )
                    .setBackBuffer(
                        loadControlConf.getBackBufferDurationMs() ?: 0,
                        loadControlConf.getRetainBackBufferFromKeyframe() ?: false
                    )
                    .setPrioritizeTimeOverSizeThresholds(loadControlConf.getPrioritizeTimeOverSizeThresholds() ?: false)
                    .setTargetBufferBytes(loadControlConf.getTargetBufferBytes() ?: -1)
                    .build()
            } catch (e: IllegalArgumentException) {
                DefaultLoadControl.Builder()
                    .build()
            }
        }

        /**
         * Each missing field takes the same value as in the default set. Unlike buildLoadControl,
         * nothing is caught here, so a value the builder rejects throws to the caller.
         */
        fun ExoPlayerConfigSet.buildLivePlaybackSpeedControl(): DefaultLivePlaybackSpeedControl {
            val speedControlConf = livePlaybackSpeedControl
            return DefaultLivePlaybackSpeedControl.Builder()
                .setFallbackMaxPlaybackSpeed(speedControlConf.fallbackMaxPlaybackSpeed ?: 1.03F)
                .setFallbackMinPlaybackSpeed(speedControlConf.fallbackMinPlaybackSpeed ?: 0.97F)
                .setMaxLiveOffsetErrorMsForUnitSpeed(speedControlConf.maxLiveOffsetErrorMsForUnitSpeed ?: 20L)
                .setMinPossibleLiveOffsetSmoothingFactor(speedControlConf.minPossibleLiveOffsetSmoothingFactor ?: 0.999F)
                .setMinUpdateIntervalMs(speedControlConf.minUpdateIntervalMs ?: 1000L)
                .setProportionalControlFactor(speedControlConf.proportionalControlFactor ?: 0.1F)
                .setTargetLiveOffsetIncrementOnRebufferMs(speedControlConf.targetLiveOffsetIncrementOnRebufferMs ?: 500L)
                .build()
        }

        /**
         * The four error-handling numbers are passed through unchanged, with no fallback values
         * applied here.
         */
        fun ExoPlayerConfigSet.buildLoadErrorHandlingPolicy(): CustomLoadErrorPolicy {
            val errorPolicyConf = errorHandlingPolicy
            return CustomLoadErrorPolicy(
                errorPolicyConf.minimumLoadableRetryCount,
                errorPolicyConf.retryDelayIncrementMs,
                errorPolicyConf.maxRetryDelayMs,
                errorPolicyConf.retryDelayAfterPlaybackExceptionMs,
            )
        }

        @Synchronized
        private fun getOrCreateCacheFactory(
            context: Context,
            dashHttpDataSourceFactory: OkHttpDataSource.Factory,
            downloadCache: Cache?
        ): DataSource.Factory {
            return cacheFactory ?: run {
                val c_ = if (downloadCache != null) {
                    createCacheFactory(
                        DefaultDataSource.Factory(context, dashHttpDataSourceFactory),
                        cache = downloadCache
                    ).also {
                        cacheFactory = it
                    }
                } else {
                    null
                }

                // Without a download cache, fall back to the plain data source factory
                c_
                    ?: DefaultDataSource.Factory(context, dashHttpDataSourceFactory).also {
                        // The uncached factory is stored as well, so a first call without a cache
                        // fixes the uncached factory even for later calls that pass a cache.
                        cacheFactory = it
                    }
            }
        }

        /**
         * The cache is only read from: with a null write sink factory, data fetched from upstream
         * is never written into it. FLAG_IGNORE_CACHE_ON_ERROR makes a cache error switch the rest
         * of the request to upstream.
         */
        private fun createCacheFactory(
            upstreamFactory: DataSource.Factory,
            cache: Cache,
        ): CacheDataSource.Factory {
            return CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstreamFactory)
                .setCacheWriteDataSinkFactory(null)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        }

        /**
         * This field is shared by all callers and written only inside the synchronized
         * getOrCreateCacheFactory.
         */
        private var cacheFactory: DataSource.Factory? = null

        /**
         * DashUtil.loadManifest downloads and parses on the calling thread and blocks until done,
         * so Android's rule against network access on the main thread applies.
         */
        fun loadManifest(
            url: Uri,
            dataType: String? = "DRM",
        ): DashManifest? {
            return try {
                if (dataType != null) {
                    // A non-null dataType attaches a MeasurementTransferListener labelled with it;
                    // null loads the manifest without a listener.
                    val bandwidthMeter: MeasurementTransferListener? =
                        MeasurementTransferListener(dataType)
                    val dataSourceProvider = createDataSourceFactory(
                        bandwidthMeter,
                    ).createDataSource()
                    DashUtil.loadManifest(dataSourceProvider, url)
                } else {
                    val dataSourceProvider =
                        createDataSourceFactory(
                            null,
                        ).createDataSource()
                    DashUtil.loadManifest(dataSourceProvider, url)
                }

            } catch (e: Exception) {
                // Any exception, from the network or from parsing, becomes a null result. It is
                // logged only when a log function is set and the configured level lets ERROR
                // through.
                val logger = Logger
                val tag = TAG
                val logFunction = logger.logFunction
                if (logFunction != null && logger.logLevel <= Logger.Level.ERROR) {
                    logFunction(tag, "Manifest couldn't be downloaded.", e, null, null)
                }
                null
            }
        }

        /**
         * Only the offsets and speeds that are present are set; the rest keep the builder's unset
         * values, so the player's defaults apply to them.
         */
        private fun ExoPlayerConfigSet.buildLiveConfiguration(): MediaItem.LiveConfiguration {
            val liveOffsetConfig = liveOffset
            val builder = MediaItem.LiveConfiguration.Builder()
            liveOffsetConfig.targetLiveOffsetMs?.let { builder.setTargetOffsetMs(it) }
            liveOffsetConfig.maxLiveOffsetMs?.let { builder.setMaxOffsetMs(it) }
            liveOffsetConfig.minLiveOffsetMs?.let { builder.setMinOffsetMs(it) }
            liveOffsetConfig.maxPlaybackSpeed?.let { builder.setMaxPlaybackSpeed(it) }
            liveOffsetConfig.minPlaybackSpeed?.let { builder.setMinPlaybackSpeed(it) }
            return builder.build()
        }

        /**
         * Every item is typed as DASH and carries a Widevine DRM configuration with multi-session
         * enabled, and clear content plays without waiting for a key. A non-null keySetId makes
         * DRM use previously stored keys. Live offset settings are added only for LIVETV; any
         * other service, or null, gets none.
         */
        fun buildMediaItem(
            uri: Uri,
            licenseUri: Uri?,
            activeService: TVServiceType?,
            exoPlayerConfiguration: ExoPlayerConfigSet,
            mediaMetaData: MediaMetaData?,
            keySetId: ByteArray?
        ): MediaItem {
            val exoPlayerMediaItem = MediaItem.Builder()
                .setMediaMetadata(MediaMetadata.Builder().setExtras(mediaMetaData?.toBundle()).build())
                .setUri(uri)
                .setMimeType("application/dash+xml")
                .setDrmConfiguration(MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID).setKeySetId(keySetId).setLicenseUri(licenseUri).setMultiSession(true).setPlayClearContentWithoutKey(true)
                    .build())
            if (activeService == TVServiceType.LIVETV) {
                exoPlayerMediaItem.setLiveConfiguration(exoPlayerConfiguration.buildLiveConfiguration())
            }
            return exoPlayerMediaItem.build()
        }

        /**
         * Applies the id, uri, custom cache key, stream keys and DRM keySetId of the DownloadRequest
         * to the MediaItem.
         */
        fun applyDownloadRequest(
            mediaItem: MediaItem,
            downloadRequest: DownloadRequest?,
        ): MediaItem {
            // With a null request, the item is returned unchanged.
            return if (downloadRequest != null) {
                // The uri, mime type, stream keys and cache key all come from the request, so
                // playback reads the downloaded tracks under the keys they were cached with.
                val builder = mediaItem.buildUpon()
                    .setMediaId(downloadRequest.id)
                    .setUri(downloadRequest.uri)
                    .setMimeType(downloadRequest.mimeType)
                    .setStreamKeys(downloadRequest.streamKeys)
                    .setCustomCacheKey(downloadRequest.customCacheKey)

                // Replace the keySetId if the media item has a DRM configuration
                mediaItem.localConfiguration?.drmConfiguration?.let { drm ->
                    builder.setDrmConfiguration(
                        drm.buildUpon()
                            .setKeySetId(downloadRequest.keySetId)
                            .build()
                    )
                }
                // The keySetId is replaced only when the item already has a DRM configuration; an
                // item without DRM stays without it.
                builder.build() ?: mediaItem
            } else {
                mediaItem
            }
        }

    }
}
