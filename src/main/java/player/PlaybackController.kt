/*
 * Builds, reuses and drives one media3 ExoPlayer for several TV service types (live, PVR, instant
 * restart, timeshift, VOD). The stored configuration picks a per-service media configuration, and
 * the player is rebuilt only when that selection changes. Tuning sets track parameters from the
 * tune data, chooses the stream URI, attaches an offline license or download request and then
 * prepares playback. The nested PlayerHolder keeps the mutable state that all methods share, and
 * its release signal stops per-player work. Metadata updates are merged into controlData and sent
 * on to analytics and system monitoring.
 */
package player

import android.content.Context
import android.net.Uri
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.PlaybackStatsListener
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import app.download.DownloadProvider as DownloadUtil
import app.player.monitor.MeasurementTransferListener
import app.player.monitor.PlaybackEventLogger
import app.player.monitor.PlaybackListener
import app.player.monitor.TransferListenerMux
import app.player.tracks.applyPlatformWorkaround
import app.player.tracks.selectConfiguration
import app.player.tracks.copyTrackGroup
import app.tuple.Tuple1
import app.datetime.tvLongTime
import de.meldalio.android.compose.player.PlayerState
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.android.compose.player.TrackType
import de.meldalio.android.compose.player.model.MediaLoadEventDataType
import de.meldalio.android.compose.player.model.MediaLoadEventType
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendMediaMetrics
import de.meldalio.util.log.Logger
import display.capabilities.DisplayCapabilities
import dnscache.RestClientOptions
import drm.OfflineDrmManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import playback.state.PlaybackTracker
import playback.state.sendMediaMetaData
import player.model.ExoPlayerConfigSet
import player.model.ExoPlayerConfigurationInternal as ExoPlayerConfiguration
import player.model.createClient
import player.model.createDataSourceFactory
import player.PlayerFactory.Builders.buildLivePlaybackSpeedControl
import player.PlayerFactory.Builders.buildLoadControl
import player.PlayerFactory.Builders.buildLoadErrorHandlingPolicy
import player.PlayerFactory.Builders.createTrackSelector
import player.model.LicenseCachingConfigurationInternal as LicenseCachingConfiguration
import player.model.MediaLoadEvent
import player.model.OutOfBandEitData
import app.storage.AndroidStorage as SettingsStore
import app.analytics.YouboraManager

/**
 * Owns a single PlayerHolder for its lifetime. Every player operation goes through holder.player,
 * so calls made before the first tune, or after release, do nothing.
 */
internal class PlaybackController(
    private val tag: String,
    private val context: Context,
    private val storage: SettingsStore,
    val controlData: PlayerControlData,
    val disposeObservable: Observable<Unit>,
    private val displayCapabilities: DisplayCapabilities,
    private val downloadUtil: DownloadUtil?
) {

    /**
     * Returns the current player unchanged, updating only the service type, when the configuration
     * selected for tvServiceType equals the one the holder was built with. Otherwise it releases
     * the old player and builds a new one with DRM and DASH data sources, analytics listeners and
     * a once-per-second metrics poll.
     */
    private fun createPlayer(tvServiceType: TVServiceType): ExoPlayer {
        val current = holder.player
        val mediaConfig = tvServiceType.selectConfiguration(holder.exoPlayerConfiguration)
        // holder.release() resets mediaConfig to a fresh ExoPlayerConfigSet, so after a release
        // this comparison only matches if the selected configuration equals that default, and
        // current is null anyway.
        val createGenericInstance = mediaConfig == holder.mediaConfig && current != null
        if (createGenericInstance) {
            holder.tvServiceType = tvServiceType
            return current
        }

        // Emits readySubject before the new player exists, which ends the metrics interval and
        // whatever else is subscribed to it for the previous player.
        holder.release()

        Logger.d("ExoPlayerInstance", "create new instance")
        val audioAttributes = AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).build()

        val playerBuilder = ExoPlayer.Builder(context)
            .setReleaseTimeoutMs(1000)
            .setAudioAttributes(
                audioAttributes,
                true
            ) // true means we want the player to handle interruption of audio focus
            .setLivePlaybackSpeedControl(mediaConfig.buildLivePlaybackSpeedControl())
            .setTrackSelector(mediaConfig.createTrackSelector(context))
            .setLoadControl(mediaConfig.buildLoadControl())
            .setRenderersFactory(DefaultRenderersFactory(context).forceEnableMediaCodecAsynchronousQueueing())

        val drmTransferListener = TransferListenerMux(
            transferStartListener = {
                holder.playbackEvents?.getLoadEventSubject()?.onNext(
                    MediaLoadEvent(
                        MediaLoadEventType.LOAD_START,
                        MediaLoadEventDataType.DRM, TrackType.UNKNOWN
                    )
                )
            },
            transferEndListener = {
                holder.playbackEvents?.getLoadEventSubject()?.onNext(
                    MediaLoadEvent(
                        MediaLoadEventType.LOAD_END,
                        MediaLoadEventDataType.DRM, TrackType.UNKNOWN
                    )
                )
            },
            listeners = listOf(MeasurementTransferListener("DRM"))
        )

        // Each player gets a DRM session id made of the monitoring session id plus a fresh random
        // UUID, so two players in the same session still carry distinct ids.
        val drmDataSourceFactory = createDataSourceFactory(
            transferListener = drmTransferListener,
            xDtSessionId = "${SystemMonitoringEvents.sessionId}::${UUID.randomUUID()}",
            cid = SystemMonitoringEvents.sessionId
        )

        // Reports the manifest URI of PVR streams carrying a token to the keep-alive handler
        val dashDataSourceFactory = createDataSourceFactory(
            transferListener = TransferListenerMux(
                transferStartListener = {
                    if (it.source.uri?.path?.contains(".mpd") == true) {
                        // Runs for every transfer whose path contains .mpd. The URI is passed on
                        // only for PVR manifests whose path also contains bpk-token, and null is
                        // passed otherwise. tvServiceType is the value captured when this player
                        // was built.
                        holder.keepAlive.keepAlive(
                            if (tvServiceType == TVServiceType.PVR && (it.source.uri?.path?.contains("bpk-token") == true)) it.source.uri else null
                        )
                    }
                },
                listeners = listOf(MeasurementTransferListener("DASH"))
            ),
            cid = SystemMonitoringEvents.sessionId
        )

        val errorPolicy = mediaConfig.buildLoadErrorHandlingPolicy()
        // Stored so that other code can reach the policy this player was built with. It is cleared
        // again on release.
        holder.loadErrorPolicy = errorPolicy
        val mediaSourceFactory = PlayerFactory.createMediaSourceFactory(
            context,
            drmDataSourceFactory,
            dashDataSourceFactory,
            errorPolicy,
            downloadUtil?.getCache(context)
        )

        playerBuilder.setMediaSourceFactory(mediaSourceFactory)

        val player = playerBuilder.applyPlatformWorkaround().build()

        // These three holder fields must be set before tune() runs buildMediaItem, which reads
        // holder.tvServiceType and holder.mediaConfig, not its own arguments.
        holder.player = player
        holder.mediaConfig = mediaConfig
        holder.tvServiceType = tvServiceType

        YouboraManager.attachPlayer(player, displayCapabilities)

        val e = PlaybackEventLogger(
            player = player,
            playerWrapper = this,
            controlData = controlData,
            context = context,
            onTrackChangedData = { from, to ->
                updateMetadata(
                    language = Tuple1("${from?.languageCode}_${from?.audioType?.description}"),
                    subtitles = Tuple1(to?.languageCode ?: to?.description),
                    tealiumLanguage = Tuple1(from?.description),
                    tealiumSubtitles = Tuple1(to?.description)
                )
            },
            onPlaybackAction = {
                it.activeService = holder.tvServiceType ?: TVServiceType.NONE
                PlaybackTracker.dispatch(it)
            }
        )
        holder.playbackEvents = e
        player.addAnalyticsListener(e)
        // Gives the rebuffer and dropped-frame totals used by the poll below. Without history and
        // without a callback, it only aggregates current stats.
        val playbackStatsListener = PlaybackStatsListener(false, null)
        player.addAnalyticsListener(playbackStatsListener)

        // Polls on the main thread every second, and only sends metrics while controlData.loading
        // is true. Live offset is duration minus position, for example 3_600_000 − 3_540_000 =
        // 60_000 ms. The poll stops at the next holder.release().
        Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                if (controlData.loading.value) {
                    SystemMonitoringEvents.sendMediaMetrics(
                        playerLiveOffset = player.duration - player.currentPosition,
                        playerCurrentBuffer = player.totalBufferedDuration,
                        playerRebuffers = playbackStatsListener.playbackStats?.let { it.totalRebufferCount },
                        playerDroppedFrames = playbackStatsListener.playbackStats?.totalDroppedFrames,
                        audioDecoderCounters = player.audioDecoderCounters.copyTrackGroup(),
                        videoDecoderCounters = player.videoDecoderCounters.copyTrackGroup()
                    )
                }
            }
            .takeUntil(holder.readySubject)
            .subscribe()

        val listener = PlaybackListener(
            player, this, controlData, context, displayCapabilities, storage
        )

        player.addListener(listener)

        return player
    }

    /**
     * Always returns a player with playWhenReady set, even when no URI matches the service, in
     * which case nothing is prepared. tuneInProgress is set to true here and is not reset in this
     * method.
     */
    fun tune(
        tuneData: TuneData,
        mediaMetaData: MediaMetaData? = null,
        restrictedResolution: VideoResolution? = null,
        playFromDownload: Boolean = false
    ): ExoPlayer {
        if (restrictedResolution != null) {
            Logger.i(tag, "HDCP HANDLING: set restricted resolution to $restrictedResolution")
        }
        tuneInProgress.onNext(true)
        SystemMonitoringEvents.sendMediaMetrics(
            videoResolutionCapped = restrictedResolution != null
        )

        val player = createPlayer(tuneData.activeService)

        // Sets the audio language preference order. With audio description on and preferred
        // language en this gives mis, en, de. With it off and no preference it gives de, de.
        val languages = if (tuneData.preferredAudioDescription)
            arrayOf("mis", tuneData.preferredAudioLanguage ?: "de", "de")
        else arrayOf(tuneData.preferredAudioLanguage ?: "de", "de")

        // Built fresh from the context rather than from the player's current parameters. On a
        // reused player this replaces earlier overrides, such as those from selectTrack or
        // setStreamLocked.
        val trackParams = TrackSelectionParameters.Builder(context)
        val currentDisplayModeSize = Util.getCurrentDisplayModeSize(context)

        // Some devices report a display size below 720p; use the 4K viewport size instead
        if (currentDisplayModeSize.x < 1280 || currentDisplayModeSize.y < 720) {
            Logger.d(tag, "HDCP HANDLING: invalid displaySize is reported: ${currentDisplayModeSize.x}x${currentDisplayModeSize.y}, setting viewport size to: ${VideoResolution.uhd4k.width}x${VideoResolution.uhd4k.height}")
            trackParams
                .setViewportSize(
                    VideoResolution.uhd4k.width,
                    VideoResolution.uhd4k.height,
                    false
                )
        }

        // Caps video at the restricted size on top of any viewport setting, so adaptive selection
        // stays at or below it.
        if (restrictedResolution != null) {
            trackParams
                .setMaxVideoSize(restrictedResolution.width, restrictedResolution.height)
        }
        trackParams
            .setPreferredAudioMimeType(tuneData.preferredAudioType)
            .setPreferredAudioLanguages(*languages)
        // Disable subtitles when the preferred subtitles language cannot be applied
        if (tuneData.preferredSubtitlesLanguage == null || trackParams.setPreferredTextLanguages(
                tuneData.preferredSubtitlesLanguage,
                "de"
            ) == null
        ) {
            trackParams.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
        }

        player.trackSelectionParameters = trackParams.build()

        // LIVETV and PVR share the live URI, INSTANTRESTART and TIMESHIFT share the restart URI,
        // and any other service yields null.
        val uri: Uri? = when (tuneData.activeService) {
            TVServiceType.LIVETV -> tuneData.liveUri
            TVServiceType.PVR -> tuneData.liveUri
            TVServiceType.INSTANTRESTART -> tuneData.instantRestartUri
            TVServiceType.TIMESHIFT -> tuneData.instantRestartUri
            TVServiceType.VOD -> tuneData.vodUri
            else -> null
        }

        uri?.let { u ->
            val offlineLicense = holder.offlineLicenseParameters.licenseCachingParameters
            // A stored offline license is looked up only for LIVETV, and only when license caching
            // parameters have been set. It is passed as the key set id of the media item.
            val offlineLicenseKey = if (tuneData.activeService == TVServiceType.LIVETV && offlineLicense != null) OfflineDrmManager.getStoredLicense(
                storage,
                u,
                offlineLicense
            )
            else null

            // A download request is looked up only when playback from download is asked for and a
            // download provider exists. Otherwise null is passed, presumably leaving the media
            // item as built.
            val download2 = if (playFromDownload) downloadUtil?.getDownloadTracker(
                context
            )?.getDownloadRequest(u) else null

            val mediaItem = PlayerFactory.buildMediaItem(
                uri = u,
                licenseUri = tuneData.licenseServerUri,
                activeService = holder.tvServiceType,
                exoPlayerConfiguration = holder.mediaConfig,
                mediaMetaData = mediaMetaData,
                keySetId = offlineLicenseKey
            )
            val finalMediaItem = PlayerFactory.applyDownloadRequest(
                mediaItem,
                download2
            )

            if (holder.tvServiceType != TVServiceType.NONE) {
                // Replaces the whole playback state, resetting it to an empty MediaMetaData when
                // none is given, so earlier metadata updates do not carry over to a new tune.
                controlData.playbackState.value = mediaMetaData ?: MediaMetaData()
            }
            // Instant restart always starts at position 0 of the window. Other services use the
            // player's default start position, which for live streams is the live edge.
            if (holder.tvServiceType == TVServiceType.INSTANTRESTART) {
                player.setMediaItem(finalMediaItem, 0L)
            } else {
                player.setMediaItem(finalMediaItem)
            }
            player.prepare()
        }
        player.playWhenReady = true
        return player
    }

    /**
     * Also detaches the analytics manager, which holder.release() alone does not do.
     */
    fun release() {
        holder.release()
        YouboraManager.detachPlayer()
    }

    fun clearTuneEvent() {
        // Emits an empty OutOfBandEitData so that subscribers can clear earlier tune event data.
        tuneEvents.onNext(OutOfBandEitData())
    }

    /**
     * seekPositionMs is relative to the current window. The log line converts the resulting
     * position to wall-clock time by adding windowStartTimeMs.
     */
    fun seekTo(
        seekPositionMs: Long,
        playWhenReady: Boolean = true
    ) {
        val p = holder.player
        p?.seekTo(seekPositionMs)
        p?.playWhenReady = playWhenReady
        p?.let { exo ->
            val step = exo.currentTimeline.getWindow(exo.currentMediaItemIndex, holder.window)
            Logger.d(tag, "PLAYER: SEEKTO " + Date(exo.currentPosition + step.windowStartTimeMs).tvLongTime())
        }
    }

    /**
     * Takes an absolute wall-clock time and subtracts the window start. For example, with a window
     * starting at 1_000_000 ms, seeking to 1_030_000 seeks to 30_000 ms. Playback always resumes.
     */
    fun seekWithinWindow(
        seekPositionMs: Long
    ) {
        val p = holder.player
        p?.let { exo ->
            p.seekTo(seekPositionMs - exo.currentTimeline.getWindow(exo.currentMediaItemIndex, holder.window).windowStartTimeMs)
            p.playWhenReady = true
            Logger.d(tag, "PLAYER: SEEKTO " + Date(seekPositionMs).tvLongTime())
        }
    }

    /**
     * track.groupId indexes currentTracks.groups, and track.trackId indexes a track within that
     * group. An out-of-range groupId leaves the parameters untouched.
     */
    fun selectTrack(
        track: Track
    ) {
        holder.player?.let { p ->
            if (track.description == "Keine Untertitel") {
                p.trackSelectionParameters =
                    p.trackSelectionParameters.buildUpon()
                        .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                        .build()
            } else {
                val t = p.currentTracks.groups
                val override = t.getOrNull(track.groupId)
                if (override != null) {
                    // Re-enables the group's track type first, since setStreamLocked or the
                    // subtitle rule in tune may have disabled it. setOverrideForType then replaces
                    // any earlier override for that type.
                    var newParams = p.trackSelectionParameters.buildUpon()
                        .setTrackTypeDisabled(override.type, false)
                    newParams = newParams.setOverrideForType(
                        TrackSelectionOverride(
                            override.mediaTrackGroup,
                            track.trackId
                        )
                    )
                    p.trackSelectionParameters = newParams.build()
                }
            }
        }
    }

    fun clearOverride() {
        // Sends null to the keep-alive handler, the same value sent when a non-PVR manifest loads.
        holder.keepAlive.keepAlive(null)
    }

    fun setExoPlayerConfiguration(
        exoPlayerConfiguration: ExoPlayerConfiguration
    ) {
        // Only stored here. It takes effect at the next tune, where selectConfiguration decides
        // whether the existing player can be kept.
        holder.exoPlayerConfiguration = exoPlayerConfiguration
    }

    /**
     * Each argument wraps its value in Tuple1, and a null argument keeps the current field. A
     * Tuple1 holding null also keeps the current value because of the elvis fallback, so no field
     * can be cleared to null here.
     */
    fun updateMetadata(
        endTime: Tuple1<Long?>? = null,
        language: Tuple1<String?>? = null,
        program: Tuple1<String?>? = null,
        episodeTitle: Tuple1<String?>? = null,
        resolution: Tuple1<String?>? = null,
        season: Tuple1<String?>? = null,
        startTime: Tuple1<Long?>? = null,
        subtitles: Tuple1<String?>? = null,
        instantRestartAllowed: Tuple1<Boolean>? = null,
        tealiumLanguage: Tuple1<String?>? = null,
        tealiumSubtitles: Tuple1<String?>? = null,
        tealiumLogicalchannelid: Tuple1<String?>? = null,
        tealiumStationid: Tuple1<String?>? = null,
        tealiumTvcontentid: Tuple1<String?>? = null
    ) {
        controlData.playbackState.value =
            controlData.playbackState.value.copy(
                contentEndTime = endTime?.value1 ?: controlData.playbackState.value.contentEndTime,
                contentEpisodeTitle = episodeTitle?.value1 ?: controlData.playbackState.value.contentEpisodeTitle,
                contentLanguage = language?.value1 ?: controlData.playbackState.value.contentLanguage,
                contentProgram = program?.value1 ?: controlData.playbackState.value.contentProgram,
                contentResolution = resolution?.value1 ?: controlData.playbackState.value.contentResolution,
                contentSeason = season?.value1 ?: controlData.playbackState.value.contentSeason,
                contentStartTime = startTime?.value1 ?: controlData.playbackState.value.contentStartTime,
                contentSubtitles = subtitles?.value1 ?: controlData.playbackState.value.contentSubtitles,
                contentInstantRestartAllowed = instantRestartAllowed?.value1 ?: controlData.playbackState.value.contentInstantRestartAllowed,
                tealiumLanguage = tealiumLanguage?.value1 ?: controlData.playbackState.value.tealiumLanguage,
                tealiumSubtitles = tealiumSubtitles?.value1 ?: controlData.playbackState.value.tealiumSubtitles,
                tealiumLogicalChannelId = tealiumLogicalchannelid?.value1 ?: controlData.playbackState.value.tealiumLogicalChannelId,
                tealiumStationId = tealiumStationid?.value1 ?: controlData.playbackState.value.tealiumStationId,
                tealiumTVContentId = tealiumTvcontentid?.value1 ?: controlData.playbackState.value.tealiumTVContentId
            )
        // Forwards fields that include contentDuration, contentIsLive and contentTitle. This
        // method cannot change those fields, so they come from whatever set the playback state
        // last.
        YouboraManager.updateMediaMetaData(
            newContentDuration = controlData.playbackState.value.contentDuration,
            newContentEpisodeTitle = controlData.playbackState.value.contentEpisodeTitle,
            newContentIsLive = controlData.playbackState.value.contentIsLive,
            newContentLanguage = controlData.playbackState.value.contentLanguage,
            newContentProgram = controlData.playbackState.value.contentProgram,
            newContentSeason = controlData.playbackState.value.contentSeason,
            newContentSubtitles = controlData.playbackState.value.contentSubtitles,
            newContentTitle = controlData.playbackState.value.contentTitle
        )
        SystemMonitoringEvents.sendMediaMetaData(
            mediaMetaData = controlData.playbackState.value
        )
    }

    /**
     * Read by the next tune, and used only for LIVETV license lookups.
     */
    fun setOfflineLicenseParameters(
        offlineLicenseParameters: LicenseCachingConfiguration
    ) {
        holder.offlineLicenseParameters = offlineLicenseParameters
    }

    fun setStreamLocked(
        streamLocked: Boolean
    ) {
        // Locking disables the audio track type and unlocking re-enables it. The locked flag in
        // the playback state is updated even when no player exists.
        holder.player?.let { p ->
            p.trackSelectionParameters =
                p.trackSelectionParameters.buildUpon()
                    .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, streamLocked)
                    .build()
        }
        controlData.playbackState.value = controlData.playbackState.value.copy(
            tealiumIsLocked = streamLocked
        )
    }

    val holder: PlayerHolder
    /**
     * BehaviorSubjects replay their latest track list to new subscribers, while the
     * PublishSubjects below deliver only events emitted after subscription.
     */
    val audioTracks: BehaviorSubject<List<Track>>
    val videoTracks: BehaviorSubject<List<Track>>
    val playerEvents: PublishSubject<PlayerTimeline>
    val tuneEvents: PublishSubject<OutOfBandEitData>
    val tuneInProgress: PublishSubject<Boolean>
    val playerState: PublishSubject<PlayerState>
    val ready: PublishSubject<Boolean>

    /**
     * Shared mutable state for the current player. exoPlayerConfiguration,
     * offlineLicenseParameters, keepAlive and window survive release, while the player-specific
     * fields are reset.
     */
    class PlayerHolder {
        var player: ExoPlayer? = null
        var tvServiceType: TVServiceType? = null
        var loadErrorPolicy: LoadErrorHandlingPolicy? = null
        var playbackEvents: PlaybackEventLogger? = null
        // Emits once per release. The metrics interval and the keep-alive handler receive it.
        val readySubject = PublishSubject.create<Unit>()
        var exoPlayerConfiguration = ExoPlayerConfiguration()
        var mediaConfig = ExoPlayerConfigSet()
        val keepAlive: PlayerKeepAlive = PlayerKeepAlive(readySubject)
        var offlineLicenseParameters : LicenseCachingConfiguration = LicenseCachingConfiguration.defaultInstance
        val window: Timeline.Window = Timeline.Window()

        fun release() {
            // Signals before tearing down, so subscribers stop their work while the player is
            // still valid. A repeated call with no player only re-signals and resets fields.
            readySubject.onNext(Unit)
            if (player != null) {
                Logger.d("ExoPlayerInstance", "release instance")
                player?.playWhenReady = false
                player?.stop()
                player?.release()
                player = null
            }
            tvServiceType = null
            loadErrorPolicy = null
            // Resets to the default set, so the equality check in createPlayer will not reuse a
            // player across a release.
            mediaConfig = ExoPlayerConfigSet()
            playbackEvents = null
        }

    }


    init {
        // Client events are enabled only when the stored log level is non-null.
        createClient(
            RestClientOptions(
                enableEvents = storage.logLevel != null
            )
        )
        // doOnEach sees every notification, so release runs on the first emission and again on the
        // completion that take(1) sends afterwards. It also runs if disposeObservable completes or
        // fails without emitting.
        disposeObservable.take(1).doOnEach { release() }.subscribe()
        holder = PlayerHolder()
        audioTracks = BehaviorSubject.create()
        videoTracks = BehaviorSubject.create()
        playerEvents = PublishSubject.create()
        tuneEvents = PublishSubject.create()
        tuneInProgress = PublishSubject.create()
        playerState = PublishSubject.create()
        ready = PublishSubject.create()
    }
}
