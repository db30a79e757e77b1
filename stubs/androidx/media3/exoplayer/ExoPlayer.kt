// Stand-in for androidx.media3.exoplayer.ExoPlayer and its Builder (media3, Google's repository only).
// The player is a device/renderer, so this keeps only its state machine: a media item is set and prepared
// (IDLE -> BUFFERING; its DASH manifest is loaded through the media source factory's data source, retried as the
// load error policy says, then READY, or IDLE with onPlayerError), played and paused (playWhenReady / isPlaying),
// sought (BUFFERING -> READY), its position advances with the clock while playing and a static window ends
// (ENDED); the tracks of the manifest are selected by the track selector. Listeners hear every change on the
// player's looper. No media is decoded and no video is rendered.
package androidx.media3.exoplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.ParserException
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.util.Clock
import androidx.media3.datasource.DataSourceException
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.TrackSelector
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

interface ExoPlayer : Player {
    val audioFormat: Format?
    val videoFormat: Format?
    val audioDecoderCounters: DecoderCounters?
    val videoDecoderCounters: DecoderCounters?
    val trackSelector: TrackSelector?
    fun addAnalyticsListener(listener: AnalyticsListener)
    /** The loaded DASH manifest of the current item, null before it is loaded. */
    val currentManifest: Any?

    class Builder(private val context: Context) {
        internal var releaseTimeoutMs = 500L
        internal var audioAttributes: AudioAttributes? = null
        internal var livePlaybackSpeedControl: LivePlaybackSpeedControl? = null
        internal var trackSelector: TrackSelector? = null
        internal var loadControl: LoadControl? = null
        internal var renderersFactory: RenderersFactory? = null
        internal var mediaSourceFactory: MediaSource.Factory? = null
        internal var videoChangeFrameRateStrategy = 0
        internal var clock: Clock = Clock.DEFAULT
        private var built = false

        fun setReleaseTimeoutMs(ms: Long) = apply { releaseTimeoutMs = ms }
        fun setAudioAttributes(attributes: AudioAttributes, handleAudioFocus: Boolean) = apply { audioAttributes = attributes }
        fun setLivePlaybackSpeedControl(control: LivePlaybackSpeedControl) = apply { livePlaybackSpeedControl = control }
        fun setTrackSelector(selector: TrackSelector) = apply { trackSelector = selector }
        fun setLoadControl(control: LoadControl) = apply { loadControl = control }
        fun setRenderersFactory(factory: RenderersFactory) = apply { renderersFactory = factory }
        fun setMediaSourceFactory(factory: MediaSource.Factory) = apply { mediaSourceFactory = factory }
        fun setVideoChangeFrameRateStrategy(strategy: Int) = apply { videoChangeFrameRateStrategy = strategy }

        fun build(): ExoPlayer {
            check(!built) { "build() has already been called" }
            built = true
            return ExoPlayerImpl(
                (mediaSourceFactory as? DefaultMediaSourceFactory) ?: DefaultMediaSourceFactory(context),
                trackSelector ?: DefaultTrackSelector(context, androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection.Factory(
                    10_000, 25_000, 25_000, 1279, 719, 0.7f, 0.75f, clock)),
                clock,
            )
        }
    }
}

internal class ExoPlayerImpl(
    private val mediaSourceFactory: DefaultMediaSourceFactory,
    override val trackSelector: TrackSelector,
    private val clock: Clock,
) : ExoPlayer {
    private val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    private val listeners = CopyOnWriteArrayList<Player.Listener>()
    private var item: MediaItem? = null
    private var startPositionMs = C.TIME_UNSET
    private var manifest: DashManifest? = null
    private var loaded = false
    private var windowStartMs = C.TIME_UNSET
    private var groups: List<TrackGroup> = emptyList()
    private var tracks = Tracks.EMPTY
    private var state = Player.STATE_IDLE
    private var pwr = false
    private var loading = false
    private var error: PlaybackException? = null
    private var positionBaseMs = 0L
    private var positionBaseRealtime = 0L
    private var generation = 0
    private var released = false
    private val endCheck = Runnable { if (isPlaying && durationKnown() && currentPosition >= duration) change { state = Player.STATE_ENDED } }

    override var trackSelectionParameters: TrackSelectionParameters = TrackSelectionParameters.DEFAULT
        set(value) {
            field = value
            if (loaded) selectTracks()
        }
    override var playbackParameters: PlaybackParameters = PlaybackParameters.DEFAULT
        set(value) {
            change { field = value }
            listeners.forEach { it.onPlaybackParametersChanged(value) }
        }

    override fun addListener(listener: Player.Listener) { if (!released) listeners += listener }
    override fun removeListener(listener: Player.Listener) { listeners -= listener }

    private val analyticsListeners = CopyOnWriteArrayList<AnalyticsListener>()

    private fun eventTime() = AnalyticsListener.EventTime(clock.elapsedRealtime(), currentTimeline, currentMediaItemIndex, currentPosition)

    /** Each player callback reaches the analytics listener with the event time of the change. */
    override fun addAnalyticsListener(listener: AnalyticsListener) {
        if (released) return
        analyticsListeners += listener
        addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) = listener.onPlaybackStateChanged(eventTime(), playbackState)
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) = listener.onPlayWhenReadyChanged(eventTime(), playWhenReady, reason)
            override fun onIsPlayingChanged(isPlaying: Boolean) = listener.onIsPlayingChanged(eventTime(), isPlaying)
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) = listener.onMediaItemTransition(eventTime(), mediaItem, reason)
            override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) = listener.onMediaMetadataChanged(eventTime(), mediaMetadata)
            override fun onTimelineChanged(timeline: Timeline, reason: Int) = listener.onTimelineChanged(eventTime(), reason)
            override fun onTracksChanged(tracks: Tracks) = listener.onTracksChanged(eventTime(), tracks)
            override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) =
                listener.onPositionDiscontinuity(eventTime(), oldPosition, newPosition, reason)
            override fun onPlayerError(error: PlaybackException) = listener.onPlayerError(eventTime(), error)
        })
    }

    private fun manifestLoad() = LoadEventInfo(item?.localConfiguration?.uri ?: android.net.Uri.EMPTY) to MediaLoadData(C.DATA_TYPE_MANIFEST, C.TRACK_TYPE_UNKNOWN)

    override fun setMediaItem(mediaItem: MediaItem) = setMediaItem(mediaItem, C.TIME_UNSET)

    override fun setMediaItem(mediaItem: MediaItem, startPositionMs: Long) {
        if (released) return
        generation++
        handler.removeCallbacksAndMessages(null)
        item = mediaItem
        this.startPositionMs = startPositionMs
        manifest = null
        loaded = false
        groups = emptyList()
        change {
            positionBaseMs = startPositionMs.takeIf { it != C.TIME_UNSET } ?: 0L
            if (state != Player.STATE_IDLE) state = Player.STATE_BUFFERING
        }
        listeners.forEach { it.onTimelineChanged(currentTimeline, Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED) }
        listeners.forEach { it.onMediaItemTransition(mediaItem, Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED) }
        listeners.forEach { it.onMediaMetadataChanged(mediaItem.mediaMetadata) }
        if (tracks != Tracks.EMPTY) {
            tracks = Tracks.EMPTY
            listeners.forEach { it.onTracksChanged(tracks) }
        }
        if (state == Player.STATE_BUFFERING) load(generation, 0)
    }

    override fun prepare() {
        if (released || state != Player.STATE_IDLE) return
        error = null
        if (item == null) {
            change { state = Player.STATE_ENDED }
            return
        }
        change { state = if (loaded) Player.STATE_READY else Player.STATE_BUFFERING }
        if (!loaded) load(generation, 0)
    }

    private fun load(gen: Int, errorCount: Int) {
        val mediaItem = item ?: return
        setLoading(true)
        manifestLoad().let { (info, data) -> analyticsListeners.forEach { it.onLoadStarted(eventTime(), info, data) } }
        Thread({
            val result = try {
                Result.success(mediaSourceFactory.loadManifest(mediaItem))
            } catch (e: IOException) {
                Result.failure(e)
            }
            handler.post {
                if (gen != generation || released) return@post
                result.fold({ onLoaded(it) }, { onLoadError(it as IOException, errorCount + 1, gen) })
            }
        }, "StandInExoPlayer:load").start()
    }

    private fun onLoaded(loadedManifest: DashManifest?) {
        manifestLoad().let { (info, data) -> analyticsListeners.forEach { it.onLoadCompleted(eventTime(), info, data) } }
        manifest = loadedManifest
        loaded = true
        val now = clock.currentTimeMillis()
        windowStartMs = when {
            loadedManifest == null -> C.TIME_UNSET
            loadedManifest.dynamic && loadedManifest.timeShiftBufferDepthMs != C.TIME_UNSET -> now - loadedManifest.timeShiftBufferDepthMs
            else -> loadedManifest.availabilityStartTimeMs
        }
        groups = loadedManifest?.takeIf { it.getPeriodCount() > 0 }?.getPeriod(0)?.adaptationSets?.map { it.toTrackGroup() }.orEmpty()
        setLoading(false)
        change {
            if (startPositionMs == C.TIME_UNSET && isDynamic()) {
                val target = item?.liveConfiguration?.targetOffsetMs?.takeIf { it != C.TIME_UNSET }
                    ?: loadedManifest?.suggestedPresentationDelayMs?.takeIf { it != C.TIME_UNSET } ?: 0L
                positionBaseMs = (now - windowStartMs - target).coerceAtLeast(0L)
            }
            state = Player.STATE_READY
        }
        listeners.forEach { it.onTimelineChanged(currentTimeline, Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE) }
        selectTracks()
    }

    private fun onLoadError(e: IOException, errorCount: Int, gen: Int) {
        val policy = mediaSourceFactory.loadErrorHandlingPolicy
        val delay = policy.getRetryDelayMsFor(LoadErrorHandlingPolicy.LoadErrorInfo(e, errorCount))
        if (delay != C.TIME_UNSET && errorCount <= policy.getMinimumLoadableRetryCount(C.DATA_TYPE_MANIFEST)) {
            handler.postDelayed({ if (gen == generation && !released) load(gen, errorCount) }, delay)
            return
        }
        val code = when (e) {
            is ParserException -> PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED
            is DataSourceException -> e.reason
            else -> PlaybackException.ERROR_CODE_IO_UNSPECIFIED
        }
        val playbackError = PlaybackException("Source error", e, code)
        error = playbackError
        setLoading(false)
        change { state = Player.STATE_IDLE }
        listeners.forEach { it.onPlayerError(playbackError) }
    }

    private fun selectTracks() {
        val selected = trackSelector.selectTracks(groups, trackSelectionParameters)
        if (selected.groups.map { g -> (0 until g.length).map { g.isTrackSelected(it) } } !=
            tracks.groups.map { g -> (0 until g.length).map { g.isTrackSelected(it) } } || tracks.groups.size != selected.groups.size
        ) {
            tracks = selected
            listeners.forEach { it.onTracksChanged(selected) }
        }
    }

    private fun setLoading(value: Boolean) {
        if (loading != value) {
            loading = value
            listeners.forEach { it.onIsLoadingChanged(value) }
        }
    }

    /** Freezes the position under the old state, applies [block] and tells the listeners what changed. */
    private fun change(block: () -> Unit) {
        val oldState = state
        val oldPwr = pwr
        val oldPlaying = isPlaying
        positionBaseMs = currentPosition
        positionBaseRealtime = clock.elapsedRealtime()
        block()
        if (state != oldState) listeners.forEach { it.onPlaybackStateChanged(state) }
        if (pwr != oldPwr) listeners.forEach { it.onPlayWhenReadyChanged(pwr, Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST) }
        if (isPlaying != oldPlaying) listeners.forEach { it.onIsPlayingChanged(isPlaying) }
        handler.removeCallbacks(endCheck)
        if (isPlaying && durationKnown()) {
            handler.postDelayed(endCheck, ((duration - currentPosition) / playbackParameters.speed).toLong().coerceAtLeast(0L))
        }
    }

    override fun play() { playWhenReady = true }
    override fun pause() { playWhenReady = false }

    override fun stop() {
        generation++
        handler.removeCallbacksAndMessages(null)
        setLoading(false)
        change {
            state = Player.STATE_IDLE
            // The source is let go: a later prepare() loads it again, from the position kept here.
            loaded = false
            manifest = null
        }
    }

    override fun release() {
        if (released) return
        stop()
        released = true
        listeners.clear()
        analyticsListeners.clear()
    }

    override fun seekTo(positionMs: Long) = seekTo(0, positionMs)

    override fun seekTo(mediaItemIndex: Int, positionMs: Long) {
        if (released || item == null) return
        val old = positionInfo()
        change {
            positionBaseMs = if (durationKnown()) positionMs.coerceIn(0L, duration) else positionMs.coerceAtLeast(0L)
            if (state == Player.STATE_READY || state == Player.STATE_ENDED) state = Player.STATE_BUFFERING
        }
        listeners.forEach { it.onPositionDiscontinuity(old, positionInfo(), Player.DISCONTINUITY_REASON_SEEK) }
        if (state == Player.STATE_BUFFERING && loaded) {
            val gen = generation
            handler.post { if (gen == generation && state == Player.STATE_BUFFERING) change { state = Player.STATE_READY } }
        }
    }

    override fun seekToDefaultPosition() = seekTo(if (isDynamic()) (duration - liveTargetOffset()).coerceAtLeast(0L) else 0L)

    override fun setPlaybackSpeed(speed: Float) {
        playbackParameters = PlaybackParameters(speed)
    }

    override var playWhenReady: Boolean
        get() = pwr
        set(value) { if (!released) change { pwr = value } }

    override val playbackState: Int get() = state
    override val isPlaying: Boolean get() = pwr && state == Player.STATE_READY
    override val isLoading: Boolean get() = loading
    override val playerError: PlaybackException? get() = error

    override val currentPosition: Long
        get() {
            val advanced = if (isPlaying) {
                positionBaseMs + ((clock.elapsedRealtime() - positionBaseRealtime) * playbackParameters.speed).toLong()
            } else positionBaseMs
            return if (durationKnown()) advanced.coerceAtMost(duration) else advanced
        }
    override val bufferedPosition: Long get() = if (durationKnown()) duration else currentPosition
    override val totalBufferedDuration: Long get() = bufferedPosition - currentPosition
    override val contentPosition: Long get() = currentPosition
    override val contentDuration: Long get() = duration

    override val duration: Long
        get() = when {
            !loaded -> C.TIME_UNSET
            isDynamic() -> clock.currentTimeMillis() - windowStartMs
            else -> manifest?.durationMs ?: C.TIME_UNSET
        }

    override val currentLiveOffset: Long
        get() = if (isDynamic()) clock.currentTimeMillis() - (windowStartMs + currentPosition) else C.TIME_UNSET

    override val currentManifest: Any? get() = manifest.takeIf { loaded }

    override val currentTimeline: Timeline
        get() = item?.let { mediaItem ->
            object : Timeline() {
                override val windowCount: Int get() = 1
                override fun getWindow(windowIndex: Int, window: Window): Window {
                    if (windowIndex != 0) throw IndexOutOfBoundsException("$windowIndex")
                    window.mediaItem = mediaItem
                    window.isPlaceholder = !loaded
                    window.isDynamic = isDynamic()
                    window.isSeekable = loaded
                    window.windowStartTimeMs = if (loaded) windowStartMs else C.TIME_UNSET
                    window.durationUs = duration.let { if (it == C.TIME_UNSET) C.TIME_UNSET else it * 1000 }
                    window.defaultPositionUs = if (isDynamic()) (duration - liveTargetOffset()).coerceAtLeast(0L) * 1000 else 0L
                    window.liveConfiguration = if (isDynamic()) mediaItem.liveConfiguration else null
                    return window
                }
            }
        } ?: Timeline.EMPTY

    override val currentMediaItemIndex: Int get() = 0
    override val currentMediaItem: MediaItem? get() = item
    override val isCurrentMediaItemDynamic: Boolean get() = isDynamic()
    override val isCurrentMediaItemLive: Boolean get() = isDynamic()
    override val currentTracks: Tracks get() = tracks
    override val mediaMetadata: MediaMetadata get() = item?.mediaMetadata ?: MediaMetadata.EMPTY

    override val audioFormat: Format? get() = selectedFormat(C.TRACK_TYPE_AUDIO)
    override val videoFormat: Format? get() = selectedFormat(C.TRACK_TYPE_VIDEO)
    override val audioDecoderCounters: DecoderCounters? get() = audioFormat?.let { DecoderCounters() }
    override val videoDecoderCounters: DecoderCounters? get() = videoFormat?.let { DecoderCounters() }

    private fun selectedFormat(type: Int): Format? = if (state == Player.STATE_READY || state == Player.STATE_BUFFERING) {
        tracks.groups.firstOrNull { it.type == type && it.isSelected() }?.let { g ->
            (0 until g.length).firstOrNull { g.isTrackSelected(it) }?.let { g.getTrackFormat(it) }
        }
    } else null

    private fun isDynamic() = loaded && manifest?.dynamic == true
    private fun durationKnown() = !isDynamic() && duration != C.TIME_UNSET
    private fun liveTargetOffset() = item?.liveConfiguration?.targetOffsetMs?.takeIf { it != C.TIME_UNSET }
        ?: manifest?.suggestedPresentationDelayMs?.takeIf { it != C.TIME_UNSET } ?: 0L

    private fun positionInfo() = Player.PositionInfo(null, 0, item, null, 0, currentPosition, currentPosition, -1, -1)
}
