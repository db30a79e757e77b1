package player

import android.content.Context
import android.net.Uri
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import de.meldalio.android.compose.player.TVServiceType
import io.reactivex.rxjava3.core.Observable
import androidx.media3.exoplayer.ExoPlayer
import app.activity.MainNavigation
import app.download.DownloadProvider
import app.download.OfflineDownloadManager
import de.meldalio.android.compose.player.PlayerState
import app.navigation.layer.FocusItem
import layers.LayerController
import app.storage.AndroidStorage
import display.capabilities.DisplayCapabilities
import io.reactivex.rxjava3.subjects.PublishSubject
import player.model.ExoPlayerConfigSet
import player.model.ExoPlayerConfigurationInternal
import player.model.LicenseCachingConfigurationInternal
import player.model.OutOfBandEitData
import player.PlayerFactory.Builders.outOfBandEitMessages
import app.eit.EitEventMessage
import androidx.media3.exoplayer.dash.manifest.DashManifestParser
import de.meldalio.net.http.client.RestClient
import okhttp3.Request
import app.tuple.Tuple1
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tiles.ThumbnailTileModel

/**
 * The service of the main player layer ("mainPlayerLayer"): it owns the player's control data,
 * which the player screen shows, and hands tune, seek and track requests to its [PlaybackController].
 * Disposing the layer releases the player. It is the layer's controller, which `getMainPlayerService` finds by the layer's id.
 */
class MainPlayerService internal constructor(
    val component: FocusItem,
    context: Context,
    private val storage: AndroidStorage,
    val navigation: MainNavigation,
    downloadProvider: DownloadProvider?,
) : LayerController(component) {

    val controlStore = PlayerControlStore()

    /** The configuration a player is built with when no service-specific one applies. */
    val defaultConfig = ExoPlayerConfigSet()

    private val disposeSubject = PublishSubject.create<Unit>()

    internal val controller = PlaybackController(
        MainPlayerService.getMainPlayerTag(),
        context,
        storage,
        controlStore,
        disposeSubject,
        DisplayCapabilities(navigation.activity),
        downloadProvider
    )

    /** The configuration streams are tuned with (the live player's choice); without one, the stored settings. */
    private var playerConfiguration: ExoPlayerConfigurationInternal? = null

    fun tune(tuneData: TuneData, mediaMetaData: MediaMetaData? = null, restrictedResolution: VideoResolution? = null): ExoPlayer {
        controlStore.mediaState.value = tuneData
        controller.setExoPlayerConfiguration(playerConfiguration ?: storage.exoPlayerConfiguration)
        val player = controller.tune(tuneData, mediaMetaData, restrictedResolution)
        controlStore.player.value = player
        return player
    }

    fun seekTo(positionMs: Long) = controller.seekTo(positionMs)

    fun selectTrack(track: Track) = controller.selectTrack(track)

    fun stop() {
        controller.release()
        controlStore.player.value = null
    }

    private fun ExoPlayer.startAt(seekPosition: Long, playWhenReady: Boolean) = also { player ->
        if (seekPosition > 0L) player.seekTo(seekPosition)
        player.playWhenReady = playWhenReady
    }

    // @{ The VOD player page's calls (PlayerVodService).
    /** Tunes a VOD stream with its DRM licence, track preferences and media metadata, from [seekPosition] ms. */
    fun tune(
        uri: Uri,
        licenseUri: Uri?,
        playWhenReady: Boolean,
        seekPosition: Long,
        preferredAudioType: String?,
        preferredAudioLanguage: String?,
        preferredSubtitlesLanguage: String?,
        preferredAudioDescription: Boolean,
        drmConfig: MediaMetaData?,
        restrictedResolution: VideoResolution?,
    ): ExoPlayer = tune(
        TuneData(
            vodUri = uri,
            licenseServerUri = licenseUri,
            activeService = TVServiceType.VOD,
            preferredAudioType = preferredAudioType,
            preferredAudioLanguage = preferredAudioLanguage,
            preferredSubtitlesLanguage = preferredSubtitlesLanguage,
            preferredAudioDescription = preferredAudioDescription,
        ),
        drmConfig,
        restrictedResolution,
    ).startAt(seekPosition, playWhenReady)

    fun play() { controlStore.player.value?.play() }

    fun pause() { controlStore.player.value?.pause() }

    fun isPlaying(): Boolean = controlStore.player.value?.isPlaying == true

    /** Nothing tuned, or the player stopped or failed. */
    fun isIdle(): Boolean = controlStore.player.value.let { it == null || it.playbackState == Player.STATE_IDLE }

    fun seekToPositionInWindow(positionMs: Long, playWhenReady: Boolean) = controller.seekTo(positionMs, playWhenReady)

    /** The stream's audio and subtitle track options after each track change. */
    val tracks: Observable<List<Track>> get() = controller.audioTracks

    val videoTracks: Observable<List<Track>> get() = controller.videoTracks

    /** The player's window and position as they change. */
    val playerTimeline: Observable<PlayerTimeline> get() = controller.playerEvents

    /** Applies the stored player configuration (the display's capabilities are read as each stream is tuned). */
    fun setExoPlayerConfiguration(displayCapabilities: DisplayCapabilities) =
        controller.setExoPlayerConfiguration(storage.exoPlayerConfiguration)

    fun releaseResources() = stop()

    /** A locked stream keeps playing without sound until it is unlocked (parental rating). */
    fun lockStream() = controller.setStreamLocked(true)

    fun unlockStream() = controller.setStreamLocked(false)

    /** Whether the player's video shows. */
    fun setLockState(enabled: Boolean) {
        controlStore.videoVisible.value = enabled
    }
    // @}

    // @{ The live TV player page's calls (PlayerLtvService).
    /** Tunes a channel's live stream; [keepContentOnPlayerReset] keeps the last frame shown until the new stream is ready. */
    fun playLive(
        uri: Uri,
        instantRestartUri: Uri?,
        licenseUri: Uri?,
        channelId: String?,
        preferredAudioMimeType: String?,
        preferredAudioLanguage: String?,
        preferredSubtitleLanguage: String?,
        isDrmContent: Boolean,
        keepContentOnPlayerReset: Boolean,
        drmMediaConfig: MediaMetaData?,
        restrictedResolution: VideoResolution?,
    ): ExoPlayer {
        controlStore.ready.value = keepContentOnPlayerReset
        return tune(
            TuneData(
                liveUri = uri,
                instantRestartUri = instantRestartUri,
                licenseServerUri = licenseUri.takeIf { isDrmContent },
                physicalChannelId = channelId,
                activeService = TVServiceType.LIVETV,
                preferredAudioType = preferredAudioMimeType,
                preferredAudioLanguage = preferredAudioLanguage,
                preferredSubtitlesLanguage = preferredSubtitleLanguage,
            ),
            drmMediaConfig,
            restrictedResolution,
        )
    }

    /**
     * Switches the tuned channel to its time-shift stream at the wall-clock [positionEpochMs]; the licence stays the channel's.
     * The stream keeps the player's play state: the live pause pauses the player before it switches, so time shift starts paused.
     */
    fun playTimeshift(
        uri: Uri,
        drmToken: String?,
        positionEpochMs: Long,
        drmMediaConfig: MediaMetaData?,
        restrictedResolution: VideoResolution?,
        playWhenReady: Boolean = controlStore.player.value?.playWhenReady != false,
    ): ExoPlayer = tune(
        controlStore.mediaState.value.copy(
            instantRestartUri = uri,
            physicalChannelId = drmToken,
            activeService = TVServiceType.TIMESHIFT,
        ),
        drmMediaConfig,
        restrictedResolution,
    ).also { player ->
        player.playWhenReady = playWhenReady
        // the stream's window (its wall-clock start) is known once it has loaded: the seek waits for it
        player.addListener(object : Player.Listener {
            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                if (reason != Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE) return
                player.removeListener(this)
                seekToEpochMs(positionEpochMs).also { player.playWhenReady = playWhenReady }
            }
        })
    }

    /** Tunes a program's instant-restart stream, which starts at the beginning of its window. */
    fun playInstantRestart(
        mediaUri: Uri,
        drmProviderUri: Uri?,
        drmToken: String?,
        durationMs: Long,
        drmMediaConfig: MediaMetaData?,
        playerTimeshiftSettings: VideoResolution?,
        playerTimeshiftPosition: Long,
    ): ExoPlayer = tune(
        controlStore.mediaState.value.copy(
            instantRestartUri = mediaUri,
            licenseServerUri = drmProviderUri,
            physicalChannelId = drmToken,
            activeService = TVServiceType.INSTANTRESTART,
            instantRestartProgramStartTime = playerTimeshiftPosition,
        ),
        drmMediaConfig,
        playerTimeshiftSettings,
    )

    /** Tunes a network recording from [seekPosition] ms, in the order of the VOD tune's arguments. */
    fun playPvr(
        uri: Uri,
        licenseUri: Uri?,
        npvrId: String?,
        seekPosition: Long,
        preferredAudioType: String?,
        preferredAudioLanguage: String?,
        preferredSubtitlesLanguage: String?,
        preferredAudioDescription: Boolean,
        playWhenReady: Boolean,
        drmConfig: MediaMetaData?,
        restrictedResolution: VideoResolution?,
    ): ExoPlayer = tune(
        TuneData(
            liveUri = uri,
            licenseServerUri = licenseUri,
            npvrId = npvrId,
            activeService = TVServiceType.PVR,
            preferredAudioType = preferredAudioType,
            preferredAudioLanguage = preferredAudioLanguage,
            preferredSubtitlesLanguage = preferredSubtitlesLanguage,
            preferredAudioDescription = preferredAudioDescription,
        ),
        drmConfig,
        restrictedResolution,
    ).startAt(seekPosition, playWhenReady)

    /** Plays on from [positionMs] in the window. */
    fun playFrom(positionMs: Long) = controller.seekTo(positionMs, true)

    /** Seeks to a wall-clock time within the stream's window. */
    fun seekToEpochMs(epochMs: Long) = controller.seekWithinWindow(epochMs)

    /** The configuration the next streams are tuned with: the local settings, else the server's profile. */
    fun updatePlayerConfiguration(configuration: ExoPlayerConfigurationInternal) {
        playerConfiguration = configuration
    }

    fun updateOfflineLicenseParameters(parameters: LicenseCachingConfigurationInternal) = controller.setOfflineLicenseParameters(parameters)

    /** The EIT data of each tuned stream (its out-of-band events, the channel or recording it is of). */
    fun observePlayChannel(): Observable<OutOfBandEitData> = controller.tuneEvents

    /** Whether the tuned stream's timeline is known: false while a tune loads, true once it has. */
    fun observeTimelineReady(): Observable<Boolean> = controller.tuneInProgress.map { loading -> !loading }

    /** Each time a tuned stream has loaded, so what shows of it can be refreshed. */
    fun observeMetadataRefresh(): Observable<Unit> = observeTimelineReady().filter { it }.map { }

    /** The EIT events of the DASH manifest at [uri] (none when it can't be read); a blocking load, for a background thread. */
    fun parseEitEvents(uri: Uri): List<EitEventMessage> = runCatching {
        RestClient.Default.newCall(Request.Builder().url(uri.toString()).build()).execute().use { response ->
            DashManifestParser().parse(response.body.byteStream()).outOfBandEitMessages()
        }
    }.getOrNull().orEmpty()

    /**
     * The live program's metadata that the playback state reports, each value replacing the one held
     * (a Tuple1 of null clears it). The playback state holds no episode number, so [episode] is only
     * taken as the caller gives it.
     */
    fun updateMediaMetadata(
        endTime: Tuple1<Long?>,
        episodeTitle: Tuple1<String?>,
        season: Tuple1<String?>,
        resolution: Tuple1<String?>,
        episode: Tuple1<String?>,
        startTime: Tuple1<Long?>,
        title: Tuple1<String?>,
        channel: Tuple1<String?>,
        channelId: Tuple1<String?>,
        epgId: Tuple1<String?>,
    ) {
        controlStore.playbackState.value = controlStore.playbackState.value.copy(
            contentEndTime = endTime.value1,
            contentEpisodeTitle = episodeTitle.value1,
            contentSeason = season.value1,
            contentResolution = resolution.value1,
            contentStartTime = startTime.value1,
            contentTitle = title.value1,
            tealiumStationId = channel.value1,
            tealiumLogicalChannelId = channelId.value1,
            tealiumTVContentId = epgId.value1,
        )
    }

    /** The wall-clock time of the playing position (0 with nothing tuned). */
    val playerPositionEpochMs: Long
        get() = controlStore.player.value?.takeIf { !it.currentTimeline.isEmpty() }?.let {
            it.currentPosition + it.currentTimeline.getWindow(it.currentMediaItemIndex, Timeline.Window()).windowStartTimeMs
        } ?: 0L
    // @}

    // @{ The thumbnail demo's call.
    /**
     * The thumbnail tile of the DASH stream at [manifestUri] that holds wall-clock [timeMs]: the image set's
     * tile grid ("CxR" of its thumbnail_tile property) and segment template; null when the manifest can't
     * be read or has no thumbnails.
     */
    suspend fun findThumbnailTile(manifestUri: Uri, timeMs: Long): ThumbnailTileModel? = withContext(Dispatchers.IO) {
        runCatching {
            RestClient.Default.newCall(Request.Builder().url(manifestUri.toString()).build()).execute().use { response ->
                thumbnailTileAt(response.body.string(), manifestUri.toString(), timeMs)
            }
        }.getOrNull()
    }
    // @}

    // @{ The download demo's calls.
    private val downloads = downloadProvider?.let { provider -> lazy { provider.getDownloadTracker(context) } }

    /** The download manager of the player's download components; null when the player has none. */
    fun getDownloadManager(): OfflineDownloadManager? = downloads?.value

    /** The player's states (idle, buffering, ready, ended) as they change. */
    fun observePlayerState(): Observable<PlayerState> = controller.playerState

    /** Plays the VOD stream [uri] (with [licenseUri]'s licence) from [startPosition] ms; [isOffline] plays its download. */
    fun play(uri: Uri, licenseUri: Uri?, startPosition: Long, isOffline: Boolean): ExoPlayer =
        controller.tune(TuneData(vodUri = uri, licenseServerUri = licenseUri, activeService = TVServiceType.VOD), playFromDownload = isOffline)
            .startAt(startPosition, true)
    // @}

    override fun dispose() {
        super.dispose()
        disposeSubject.onNext(Unit)
        controlStore.player.value = null
    }

    companion object
}
