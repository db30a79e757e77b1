/*
 * Turns ExoPlayer callbacks into updates for the subjects that PlaybackController exposes, and
 * into analytics and monitoring events. Shared state sits in the controller's holder: the reusable
 * window, the load error policy, the active service type, the offline license settings and
 * readySubject, which ends both internal Rx streams. Entering READY or BUFFERING starts a 500 ms
 * position poll that keeps publishing PlayerTimeline values until ENDED disposes it. On READY a
 * stream snapshot goes through a debounced pipeline that may fetch an offline license. Errors are
 * handled in order: quiet HDCP stops, offline license fallback, one report per retry sequence,
 * then seek, prepare or stop.
 */
package app.player.monitor

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaCodec
import android.net.Uri
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import app.analytics.YouboraManager
import app.codeid.CodeID
import app.coroutines.launchOnMain
import app.eit.recalculateDurations
import player.PlayerFactory.Builders.outOfBandEitMessages
import app.loadpolicy.CustomLoadErrorPolicy
import app.player.tracks.applyEmsgSelection
import app.player.tracks.buildTrackOptions
import app.player.tracks.hasUnlabeledTrack
import app.rx.extensions.retryWithTimer
import app.tuple.Tuple5
import de.meldalio.android.compose.player.PlayerState
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.android.compose.player.errorHandling.OfflineLicensePlaybackError
import de.meldalio.android.compose.player.errorHandling.PlaybackInstantRestartGeneralError
import de.meldalio.android.compose.player.errorHandling.PlaybackLiveGeneralError
import de.meldalio.android.compose.player.errorHandling.PlaybackNpvrGeneralError
import de.meldalio.android.compose.player.errorHandling.PlaybackTimeshiftGeneralError
import de.meldalio.android.compose.player.errorHandling.PlaybackVodGeneralError
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.reportError
import de.meldalio.systemmonitoring.sendMediaMetrics
import de.meldalio.util.log.Logger
import display.capabilities.DisplayCapabilities
import drm.OfflineDrmManager
import java.util.Date
import java.util.concurrent.TimeUnit
import player.MediaMetaData
import player.PlayerControlData
import player.PlayerTimeline
import player.PlaybackController
import player.PlaybackController.PlayerHolder
import player.TuneData
import player.model.LicenseCachingConfigurationInternal as LicenseCachingConfiguration
import player.model.OutOfBandEitData
import playback.state.PlaybackSessionId
import playback.CustomValues as PlaybackState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import androidx.media3.exoplayer.dash.manifest.DashManifest
import playback.state.PlaybackTracker
import playback.state.sendMediaMetaData
import app.storage.AndroidStorage as SettingsStore

/**
 * The opt-in suppression covers the media3 APIs used here, such as the DASH manifest and
 * localConfiguration. Every callback is expected on the player's application thread, which is the
 * main thread when the poll samples the player.
 */
@SuppressLint("UnsafeOptInUsageError")
internal class PlaybackListener(
    private val player: ExoPlayer,
    playerWrapper: PlaybackController,
    private val controlData: PlayerControlData,
    private val context: Context,
    private val displayCapabilities: DisplayCapabilities,
    private val androidStorage: SettingsStore,
) : Player.Listener {

    /**
     * Holder shared with the controller. This listener reads its window, loadErrorPolicy,
     * tvServiceType, offlineLicenseParameters and readySubject.
     */
    private val playerInfo: PlayerHolder =
        playerWrapper.holder
    /**
     * Handle of the position poll. A null value means no poll is running, so repeated READY or
     * BUFFERING callbacks cannot start a second interval.
     */
    private var bufferDisposable: Disposable? = null
    private val windowSubject = playerWrapper.playerEvents
    private val loadingSubject =
        playerWrapper.tuneInProgress
    private val metadataSubject =
        playerWrapper.tuneEvents
    private val tracksSubject =
        playerWrapper.audioTracks
    private val playerStateSubject =
        playerWrapper.playerState
    private val tracksInfoSubject =
        playerWrapper.ready
    /**
     * Private to this listener. Its only producer is onPlaybackStateChanged on READY, and its only
     * consumer is the init pipeline.
     */
    private val formatSubject = PublishSubject.create<StreamState>()

    /**
     * Snapshot of the current stream that the license pipeline needs. A non-null keySetId means an
     * offline license is already in use.
     */
    private class StreamState(
        val format: Format?,
        val streamUri: Uri?,
        val licenseUri: Uri?,
        val keySetId: ByteArray?,
        val activeService: TVServiceType?,
    )

    /**
     * The pipeline is subscribed once, at construction, and ends when readySubject emits.
     */
    init {
        // The 10 s debounce means only the last snapshot after 10 s of no new READY events is
        // handled. A stream that re-buffers every few seconds therefore never triggers a download.
        formatSubject
            .debounce(10, TimeUnit.SECONDS)
            .doOnNext { streamState ->
                if (streamState.activeService == TVServiceType.LIVETV) {
                    val drmData = streamState.format?.drmInitData
                    // A download needs live TV, DRM init data in the video format, stream and
                    // license URIs, and no existing keySetId, so no second license is fetched for
                    // a stream that already plays offline.
                    if (drmData != null && streamState.streamUri != null && streamState.licenseUri != null && streamState.keySetId == null) {
                        OfflineDrmManager.downloadOfflineLicense(
                            androidStorage,
                            streamState.streamUri,
                            streamState.licenseUri.toString(),
                            streamState.format,
                            playerInfo.offlineLicenseParameters.licenseCachingParameters,
                        )
                    }
                }
            }
            .takeUntil(playerInfo.readySubject)
            .retryWithTimer(TAG)
            .subscribe()
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        // Shows the player controls while content plays and hides them when playback pauses or
        // stops.
        controlData.controlsShown.value = isPlaying
    }

    override fun onMediaItemTransition(
        mediaItem: MediaItem?,
        reason: Int,
    ) {
        // Content metadata is read from the extras bundle of the new item's mediaMetadata. A null
        // item yields a MediaMetaData built from null extras.
        val mediaMetaData = MediaMetaData(mediaItem?.mediaMetadata?.extras)
        YouboraManager.updateData(
            mediaMetaData.contentDrm,
            mediaMetaData.contentDuration,
            mediaMetaData.contentEpisodeTitle,
            mediaMetaData.contentId,
            mediaMetaData.contentIsLive,
            mediaMetaData.contentLanguage,
            mediaMetaData.contentPackage,
            mediaMetaData.contentPlaybackType,
            mediaMetaData.contentProgram,
            mediaMetaData.contentResolution,
            mediaMetaData.contentSeason,
            mediaMetaData.contentSubtitles,
            mediaMetaData.contentTitle,
            PlaybackSessionId.sessionId,
            mediaMetaData.contentType,
        )
        SystemMonitoringEvents.sendMediaMetaData(mediaMetaData)
        // A media item transition ends the tune, so the tune-in-progress flag is cleared.
        loadingSubject.onNext(false)
        // Runs only when license caching is configured. An item with a keySetId and a URI reports
        // the end times of the stored license, which are null when no license is stored under that
        // key. An item without a keySetId reports EPOCH for both dates.
        if (androidStorage.licenseCachingConfiguration.licenseCachingParameters != null) {
            mediaItem?.localConfiguration?.drmConfiguration?.keySetId?.let {
                mediaItem.localConfiguration?.uri?.let { uri ->
                    val license = androidStorage.offlineLicenses[OfflineDrmManager.computeStorageKey(uri)]
                    SystemMonitoringEvents.sendMediaMetrics(
                        drmLicenseEndDate = license?.licenseEndTime,
                        drmKeyEndDate = license?.keyEndTime,
                    )
                }
            } ?: SystemMonitoringEvents.sendMediaMetrics(
                drmLicenseEndDate = java.time.Instant.EPOCH,
                drmKeyEndDate = java.time.Instant.EPOCH,
            )
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        // Maps ExoPlayer's integer states onto the app's PlayerState enum. Any value outside the
        // four known states becomes UNKNOWN.
        playerStateSubject.onNext(
            when (playbackState) {
                Player.STATE_IDLE -> PlayerState.IDLE
                Player.STATE_BUFFERING -> PlayerState.BUFFERING
                Player.STATE_READY -> PlayerState.READY
                Player.STATE_ENDED -> PlayerState.ENDED
                else -> PlayerState.UNKNOWN
            },
        )
        // Reaching READY starts a new retry sequence, so the next error is reported once more by
        // onPlayerError.
        if (playbackState == Player.STATE_READY) {
            (playerInfo.loadErrorPolicy as? CustomLoadErrorPolicy)?.firstRetrySequence = true
        }
        if (listOf(Player.STATE_READY, Player.STATE_BUFFERING).contains(playbackState)) {
            if (bufferDisposable == null) {
                // The interval runs on the main thread, where the ExoPlayer getters are read. The
                // tuple is then handed to the computation scheduler, where timeline building and
                // dispatch happen off the main thread.
                bufferDisposable =
                    Observable.interval(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .map {
                            Tuple5(
                                player.currentPosition,
                                player.bufferedPosition,
                                player.currentLiveOffset,
                                player.currentTimeline.getWindow(player.currentMediaItemIndex, playerInfo.window),
                                player.isCurrentMediaItemDynamic,
                            )
                        }
                        .observeOn(Schedulers.computation())
                        .doOnNext { (currentPosition, bufferedPosition, liveOffsetMs, window, isLive) ->
                            Logger.d(TAG) { "current buffer: ${bufferedPosition - currentPosition} current liveOffset: $liveOffsetMs" }
                            // Placeholder windows and windows with an unknown or zero duration are
                            // skipped. For windowStartTimeMs 1,000,000 and position 30,000,
                            // playerPosition is 1,030,000, and on live TV liveOffset is the wall
                            // clock minus 1,030,000. Other services use Long.MIN_VALUE.
                            if (!window.isPlaceholder && window.durationMs > 0) {
                                PlayerTimeline(
                                    windowStartTime = window.windowStartTimeMs,
                                    windowDuration = window.durationMs,
                                    playerPosition = window.windowStartTimeMs + currentPosition,
                                    playerPositionInWindow = currentPosition,
                                    liveOffset = if (playerInfo.tvServiceType == TVServiceType.LIVETV) Date().time - (window.windowStartTimeMs + currentPosition) else Long.MIN_VALUE,
                                    isDynamic = isLive,
                                ).also { newWindow -> windowSubject.onNext(newWindow) }
                                    .let {
                                        // The same positions are also sent to PlaybackTracker as a
                                        // timed event tagged with the active service, which falls
                                        // back to NONE.
                                        val playEvent = SystemMonitoring.PlaybackEventTime(
                                            it.playerPosition,
                                            it.playerPositionInWindow,
                                        ).let { playbackEventTime ->
                                            PlaybackState.TimedEvent(playbackEventTime).apply {
                                                activeService =
                                                    playerInfo.tvServiceType
                                                        ?: TVServiceType.NONE
                                            }
                                        }
                                        PlaybackTracker.dispatch(playEvent)
                                    }
                            }
                        }
                        .takeUntil(playerInfo.readySubject)
                        .subscribe()
            }
        } else if (playbackState == Player.STATE_ENDED) {
            // ENDED stops the poll and clears the handle, so a later READY or BUFFERING can start
            // a fresh poll.
            bufferDisposable?.dispose()
            bufferDisposable = null
            // A final timeline is published once with the end position. isDynamic is left at its
            // default here.
            player.currentTimeline.getWindow(player.currentMediaItemIndex, playerInfo.window)
                .let {
                    PlayerTimeline(
                        windowStartTime = it.windowStartTimeMs,
                        windowDuration = it.durationMs,
                        playerPosition = it.windowStartTimeMs + player.currentPosition,
                        playerPositionInWindow = player.currentPosition,
                        liveOffset = if (playerInfo.tvServiceType == TVServiceType.LIVETV) Date().time - player.currentPosition else Long.MIN_VALUE,
                    )
                }
                .also { windowSubject.onNext(it) }
        }
        // The license snapshot is produced only when the offline license settings differ from the
        // default instance, and only on READY, when videoFormat and the item's configuration are
        // known.
        if (playerInfo.offlineLicenseParameters != LicenseCachingConfiguration.defaultInstance) {
            if (playbackState == Player.STATE_READY) {
                player.currentMediaItem?.localConfiguration?.let { localConfig ->
                    formatSubject.onNext(
                        StreamState(
                            player.videoFormat,
                            localConfig.uri,
                            localConfig.drmConfiguration?.licenseUri,
                            localConfig.drmConfiguration?.keySetId,
                            playerInfo.tvServiceType,
                        ),
                    )
                }
            }
        }
    }

    /**
     * Each branch that returns early skips all of the generic reporting and recovery further down.
     */
    override fun onPlayerError(error: PlaybackException) {
        // An output protection failure while the display's HDCP level is below the maximum stops
        // playback without reporting the error. At the maximum level it falls through to the
        // normal handling.
        if (error.cause is MediaCodec.CryptoException) {
            val cryptoException = error.cause as MediaCodec.CryptoException
            if (cryptoException.errorCode == MediaCodec.CryptoException.ERROR_INSUFFICIENT_OUTPUT_PROTECTION) {
                val level = displayCapabilities.hdcpLevel
                if (level != DisplayCapabilities.maxHdcpLevel) {
                    player.stop()
                    Logger.d(TAG) { "HDCP HANDLING: suppress error: ${error.errorCodeName} caused by: ${cryptoException.errorCode} hdcpLevel: $level maxLevel: ${DisplayCapabilities.maxHdcpLevel}" }
                    return
                }
            }
        }
        val media = player.currentMediaItem
        val drmData = media?.localConfiguration?.drmConfiguration
        val streamUri = media?.localConfiguration?.uri
        // DRM error codes 6000 to 6008, or any crypto cause, on live TV with an offline keySetId
        // are reported as offline license failures.
        if (error.errorCode in 6000..6008 || error.cause is MediaCodec.CryptoException) {
            if (playerInfo.tvServiceType == TVServiceType.LIVETV && drmData?.keySetId != null) {
                SystemMonitoringEvents.reportError(
                    OfflineLicensePlaybackError("Offline License Playback Error", error),
                    GlobalClassIDs.PlayerListener,
                    CodeID(1, "onPlayerError"),
                )
                Logger.d(TAG) { "OFFLINE DRM: Offline License Playback Error: $error" }
                // The item is rebuilt with its license URI cleared and the stored license is
                // released before the item is prepared again. The return skips the stop that codes
                // 6000 to 6008 would otherwise trigger below.
                if (media != null && streamUri != null && drmData?.licenseUri != null) {
                    val newMediaItem =
                        media.buildUpon().setDrmConfiguration(drmData.buildUpon().setLicenseUri(null as Uri?).build()).build()
                    OfflineDrmManager.releaseOfflineLicense(androidStorage, streamUri, drmData.licenseUri.toString())
                    player.setMediaItem(newMediaItem)
                    player.prepare()
                    return
                }
            }
        }
        (playerInfo.loadErrorPolicy as? CustomLoadErrorPolicy)?.takeIf { it.firstRetrySequence }?.let {
            when (controlData.mediaState.value.activeService) {
                TVServiceType.LIVETV -> PlaybackLiveGeneralError(error.errorCodeName, error.errorCode, error.cause)
                TVServiceType.TIMESHIFT -> PlaybackTimeshiftGeneralError(
                    error.errorCodeName,
                    error.errorCode,
                    error.cause,
                )
                TVServiceType.INSTANTRESTART -> PlaybackInstantRestartGeneralError(
                    error.errorCodeName,
                    error.errorCode,
                    error.cause,
                )
                TVServiceType.PVR -> PlaybackNpvrGeneralError(error.errorCodeName, error.errorCode, error.cause)
                TVServiceType.VOD -> PlaybackVodGeneralError(error.errorCodeName, error.errorCode, error.cause)
                else -> null
            }?.let { playbackError ->
                SystemMonitoringEvents.reportError(
                    playbackError,
                    GlobalClassIDs.PlayerListener,
                    CodeID(1, "onPlayerError"),
                )
            }
            it.firstRetrySequence = false
        }
        // Falling behind the live window moves the position back to the default position before
        // preparing again.
        if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            player.seekToDefaultPosition()
            player.prepare()
        }
        // Codes 2000 to 2008 are retried. Live TV first seeks to the default position, the other
        // known services prepare again at the current position, and any other service is left as
        // it is.
        if (error.errorCode in 2000..2008) {
            when (controlData.mediaState.value.activeService) {
                TVServiceType.LIVETV -> {
                    player.seekToDefaultPosition()
                    player.prepare()
                }
                TVServiceType.TIMESHIFT -> {
                    player.prepare()
                }
                TVServiceType.INSTANTRESTART -> {
                    player.prepare()
                }
                TVServiceType.PVR -> {
                    player.prepare()
                }
                TVServiceType.VOD -> {
                    player.prepare()
                }
                else -> {
                }
            }
        } else if (((3001..3004) + (4001..4005) + (5001..5002) + (6000..6008)).contains(error.errorCode)) {
            player.stop()
        }
    }

    override fun onTimelineChanged(
        timeline: Timeline,
        reason: Int,
    ) {
        super.onTimelineChanged(timeline, reason)
        // A playlist change publishes empty EIT data, so the schedule of the previous item is
        // cleared.
        if (reason == Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED) {
            launchOnMain { metadataSubject.onNext(OutOfBandEitData()) }
        }
        // On a manifest refresh, a DASH manifest's out-of-band EIT events get their durations
        // recalculated on the main thread. They are published with the current channel, recording
        // and service IDs only when the list is non-empty.
        if (reason == Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE) {
            player.currentManifest?.let {
                if (it is DashManifest) {
                    launchOnMain {
                        it.outOfBandEitMessages()?.recalculateDurations()
                            ?.let { events ->
                                if (events.isNotEmpty()) {
                                    metadataSubject.onNext(
                                        OutOfBandEitData(
                                            events,
                                            controlData.mediaState.value.physicalChannelId,
                                            controlData.mediaState.value.npvrId,
                                            controlData.mediaState.value.activeService,
                                        ),
                                    )
                                }
                            }
                    }
                }
            }
        }
    }

    override fun onTracksChanged(tracks: Tracks) {
        super.onTracksChanged(tracks)
        // The ready flag is emitted only when track groups exist, and its value says whether an
        // unlabeled track is present.
        if (tracks.groups.isNotEmpty()) {
            tracksInfoSubject.onNext(tracks.hasUnlabeledTrack())
        }
        // The emsg selection is applied to the player before the track options are built and
        // published.
        tracks.applyEmsgSelection(player)
        tracksSubject.onNext(tracks.buildTrackOptions(context))
    }

    /**
     * Left empty as an anchor, so that the TAG extension can be attached to the class.
     */
    companion object
}
