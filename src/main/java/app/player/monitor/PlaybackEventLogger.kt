/*
 * Bridges Media3 analytics callbacks to two outputs: the onPlaybackAction callback, which receives
 * a playback state value for timeline, state, metadata, item, track, format, play-when-ready,
 * discontinuity, error and is-playing changes, and SystemMonitoringEvents, which receives
 * stream-start milestones and media metrics. Most values sent to onPlaybackAction carry a snapshot
 * of position and wall-clock time built from the player's current window. Load starts and ends are
 * pushed into a PublishSubject. A subscription opened when the player begins buffering counts
 * media segment loads per track type and reports each load event, and closing it on idle or ready
 * resets the counts. Video format changes also refresh the controller's shared video track list.
 */
package app.player.monitor

import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.util.EventLogger
import player.PlayerControlData
import player.PlaybackController
import player.Track
import player.model.MediaLoadEvent
import player.model.MediaLoadEventMapping
import playback.CustomValues as PlaybackState
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import de.meldalio.android.compose.player.AudioFormat
import de.meldalio.android.compose.player.TrackType
import de.meldalio.android.compose.player.model.MediaLoadEventDataType
import de.meldalio.android.compose.player.model.MediaLoadEventType
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendMediaMetrics
import de.meldalio.systemmonitoring.sendStreamPlaybackStart
import de.meldalio.util.log.Logger
import app.player.tracks.buildTrackOptions
import app.player.tracks.buildVideoOptions
import app.util.NumberFormatter
import android.content.Context
import android.os.SystemClock
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.Tracks

/**
 * Event logger that forwards player events to [onPlaybackAction] and reports
 * stream start and media metrics to system monitoring.
 */
internal class PlaybackEventLogger(
    private val player: ExoPlayer,
    private val playerWrapper: PlaybackController,
    private val context: Context,
    private val controlData: PlayerControlData,
    private val onTrackChangedData: (audioTrack: Track?, subtitleTrack: Track?) -> Unit,
    private val onPlaybackAction: (PlaybackState) -> Unit,
) : EventLogger() {

    /**
     * Its window is passed to Timeline.getWindow as the object to fill, so every snapshot
     * overwrites the same Window.
     */
    private val playerHolder = playerWrapper.holder
    private val startTimeMs: Long = SystemClock.elapsedRealtime()
    /**
     * Same subject as the controller's videoTracks. onVideoInputFormatChanged pushes into it, and
     * as a BehaviorSubject it hands its latest list to new subscribers.
     */
    private val trackStateSubject: BehaviorSubject<List<Track>> = playerWrapper.videoTracks
    /**
     * Receives LOAD_START and LOAD_END events from onLoadStarted and onLoadCompleted. It keeps no
     * history, so events emitted while no counting subscription is open are never counted.
     */
    private val loadEventSubject: PublishSubject<MediaLoadEvent> = PublishSubject.create<MediaLoadEvent>()
    /**
     * Counting subscription opened on STATE_BUFFERING. Null means none is active, and that check
     * is what stops a second subscription when buffering is reported again.
     */
    private var disposable: Disposable? = null
    /**
     * Per-track-type counts of media LOAD_START events since the current subscription was opened.
     */
    private var videoLoadCount = 0
    private var audioLoadCount = 0
    private var subtitleLoadCount = 0

    /**
     * Exposes the same subject the load callbacks emit into, so other code can observe load events
     * live.
     */
    fun getLoadEventSubject() = loadEventSubject

    /**
     * Called from doOnDispose, so each new buffering phase numbers segments from 1 again.
     */
    private fun resetLoadCounts() {
        videoLoadCount = 0
        audioLoadCount = 0
        subtitleLoadCount = 0
    }

    // Playback time snapshot of the current window; null when the window has no known wall-clock start.
    private fun buildPlaybackSnapshot(): SystemMonitoring.PlaybackEventTime? {
        val position = player.currentPosition
        // Fills playerHolder.window with the window of the current media item. The position above
        // is read from the same player first.
        val timeline = player.currentTimeline.getWindow(
            player.currentMediaItemIndex,
            playerHolder.window
        )
        // An unknown window start time is C.TIME_UNSET, which would give a meaningless wall clock.
        if (timeline.windowStartTimeMs == C.TIME_UNSET) return null
        // For a window that started at 1000000 ms and a position of 30000 ms, the wall clock is
        // 1030000 ms. The raw position and window start are passed along too.
        val wallClock = timeline.windowStartTimeMs + position
        return SystemMonitoring.PlaybackEventTime(
            wallClock,
            position,
            timeline.windowStartTimeMs
        )
    }

    override fun onTimelineChanged(eventTime: EventTime, reason: Int) {
        super.onTimelineChanged(eventTime, reason)
        // The only change that reaches onPlaybackAction is the other reason, a playlist change.
        // Source updates produce no playback action.
        if (reason != Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE) {
            onPlaybackAction(
                PlaybackState.Reason(
                    reason
                )
            )
        }
    }

    override fun onPlaybackStateChanged(eventTime: EventTime, state: Int) {
        super.onPlaybackStateChanged(eventTime, state)

        // A subscription opens only on the first BUFFERING report after the field was last
        // cleared. Further BUFFERING reports keep it and its counts running, and ENDED neither
        // opens nor closes it.
        if (state == androidx.media3.common.Player.STATE_BUFFERING && disposable == null) {
            disposable = loadEventSubject.doOnNext {
                // Only media-data LOAD_START events advance a counter. LOAD_END and non-media
                // events pass through uncounted.
                if (it.getDataType() == MediaLoadEventDataType.MEDIA && it.getType() == MediaLoadEventType.LOAD_START) {
                    if (it.getTrackType() == TrackType.VIDEO)
                        videoLoadCount++

                    if (it.getTrackType() == TrackType.AUDIO)
                        audioLoadCount++

                    if (it.getTrackType() == TrackType.SUBTITLES)
                        subtitleLoadCount++
                }

                // Every load event is reported. Media events of a known track type carry the
                // current counter: the third video LOAD_START since buffering began reports 3, and
                // a video LOAD_END after it also reports 3, because this choice ignores the event
                // type. Other events get a null segment number.
                SystemMonitoringEvents.sendStreamPlaybackStart(
                    it.getStartStreamEventSubType(),
                    segmentNumber = when {
                        it.getDataType() == MediaLoadEventDataType.MEDIA && it.getTrackType() == TrackType.VIDEO -> videoLoadCount
                        it.getDataType() == MediaLoadEventDataType.MEDIA && it.getTrackType() == TrackType.AUDIO -> audioLoadCount
                        it.getDataType() == MediaLoadEventDataType.MEDIA && it.getTrackType() == TrackType.SUBTITLES -> subtitleLoadCount
                        else -> null
                    },
                    mediaUri = it.getUri()?.toString(),
                )
            }.doOnDispose {
                // Runs on dispose, including when the controller's disposeObservable emits and
                // takeUntil cuts off the upstream, so counts don't carry into the next
                // subscription.
                resetLoadCounts()
            }.takeUntil(playerWrapper.disposeObservable).subscribe()
        } else if (state == androidx.media3.common.Player.STATE_IDLE || state == androidx.media3.common.Player.STATE_READY) {
            // IDLE and READY close the subscription and clear the field, so the next BUFFERING
            // opens a fresh one counting from zero.
            disposable?.dispose()
            disposable = null
        }

        // The milestone is sent after the subscription step, so on BUFFERING the counter is
        // already listening. Unknown state values map to PLAYER_UNKNOWN.
        SystemMonitoringEvents.sendStreamPlaybackStart(
            when (state) {
                Player.STATE_IDLE -> SystemMonitoring.StartStreamPlaybackEventSubType.PLAYER_IDLE
                Player.STATE_BUFFERING -> SystemMonitoring.StartStreamPlaybackEventSubType.PLAYER_BUFFERING
                Player.STATE_READY -> SystemMonitoring.StartStreamPlaybackEventSubType.PLAYER_READY
                Player.STATE_ENDED -> SystemMonitoring.StartStreamPlaybackEventSubType.PLAYER_ENDED
                else -> SystemMonitoring.StartStreamPlaybackEventSubType.PLAYER_UNKNOWN

            }
        )

        onPlaybackAction(
            PlaybackState.PlaybackStateChange(
                state,
                buildPlaybackSnapshot()
            )
        )
    }

    override fun onMediaMetadataChanged(eventTime: EventTime, mediaMetadata: MediaMetadata) {
        super.onMediaMetadataChanged(eventTime, mediaMetadata)

        onPlaybackAction(
            PlaybackState.MediaMetadataChange(
                mediaMetadata,
                buildPlaybackSnapshot()
            )
        )
    }

    override fun onMediaItemTransition(
        eventTime: EventTime,
        mediaItem: MediaItem?,
        reason: Int
    ) {
        super.onMediaItemTransition(eventTime, mediaItem, reason)

        // instantRestartProgramStartTime is read from the control data's media state at the moment
        // of the transition.
        onPlaybackAction(
            PlaybackState.MediaItemChange(
                mediaItem,
                reason,
                controlData.mediaState.value.instantRestartProgramStartTime,
                buildPlaybackSnapshot()
            )
        )
    }

    override fun onTracksChanged(eventTime: EventTime, tracks: Tracks) {
        super.onTracksChanged(eventTime, tracks)

        // Track options are built from the new Tracks. The first selected audio option and the
        // first selected subtitle option are taken, each null when none of that type is selected.
        val trackOptions = tracks.buildTrackOptions(context)
        val audioTrackSelected = trackOptions.filter { it.type == TrackType.AUDIO }
        val selectedAudioTrack: Track? =
            audioTrackSelected.firstOrNull { it.selected }

        val subtitleTrackSelected = trackOptions.filter { it.type == TrackType.SUBTITLES }
        val selectedSubtitleTrack: Track? =
            subtitleTrackSelected.firstOrNull { it.selected }

        // The same pair goes to onPlaybackAction first and then to onTrackChangedData.
        onPlaybackAction(
            PlaybackState.TrackSelection(
                selectedAudioTrack, selectedSubtitleTrack, buildPlaybackSnapshot()
            )
        )
        onTrackChangedData(selectedAudioTrack, selectedSubtitleTrack)
    }

    override fun onRenderedFirstFrame(eventTime: EventTime, output: Any, renderTimeMs: Long) {
        super.onRenderedFirstFrame(eventTime, output, renderTimeMs)

        SystemMonitoringEvents.sendStreamPlaybackStart(
            SystemMonitoring.StartStreamPlaybackEventSubType.RENDERED_FIRST_FRAME
        )
    }

    override fun onAudioInputFormatChanged(
        eventTime: EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
        super.onAudioInputFormatChanged(eventTime, format, decoderReuseEvaluation)

        // Picks the AudioFormat entry whose sampleMimeType equals the format's, or Unknown when
        // none matches.
        val trackFormat =
            AudioFormat.entries.firstOrNull { it.sampleMimeType == format.sampleMimeType }
        val audioDecoderType = trackFormat ?: AudioFormat.Unknown
        val audioLabel = MediaLoadEventMapping.getLabel(format.language, context)

        // The MIME subtype is the second slash-separated part, so audio/mp4a-latm gives mp4a-latm.
        // A null MIME type, or one without a slash, gives null.
        SystemMonitoringEvents.sendMediaMetrics(
            audioLanguage = audioLabel,
            audioFormat = audioDecoderType.name,
            audioMimeType = format.sampleMimeType?.split("/")?.getOrNull(1),
            audioNumberOfChannels = format.channelCount,
        )
    }

    override fun onVideoInputFormatChanged(
        eventTime: EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
        super.onVideoInputFormatChanged(eventTime, format, decoderReuseEvaluation)
        // The video option list is rebuilt from the player's current tracks plus the new format
        // and published before the bitrate action and metrics go out.
        trackStateSubject.onNext(
            player.currentTracks.buildVideoOptions(
                format
            )
        )
        // format.bitrate is forwarded unchanged, so it can be Format.NO_VALUE when the stream
        // declares none.
        onPlaybackAction(
            PlaybackState.Bitrate(
                format.bitrate,
                buildPlaybackSnapshot()
            )
        )
        SystemMonitoringEvents.sendMediaMetrics(
            videoWidth = format.width,
            videoHeight = format.height,
            videoFrameRate = format.frameRate,
            videoProfile = format.id,
            videoCodec = format.codecs
        )
    }

    override fun onLoadStarted(
        eventTime: EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        super.onLoadStarted(eventTime, loadEventInfo, mediaLoadData)

        // Track and data types are mapped to the app's enums first. The event reaches the counters
        // only while a counting subscription is open.
        loadEventSubject.onNext(
            MediaLoadEvent(
                MediaLoadEventType.LOAD_START,
                MediaLoadEventMapping.mapDataType(mediaLoadData.dataType),
                MediaLoadEventMapping.mapTrackType(mediaLoadData.trackType),
                loadEventInfo.uri
            )
        )
    }

    override fun onLoadCompleted(
        eventTime: EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        super.onLoadCompleted(eventTime, loadEventInfo, mediaLoadData)
        // Same shape as onLoadStarted but tagged LOAD_END, which the counters ignore.
        loadEventSubject.onNext(
            MediaLoadEvent(
                MediaLoadEventType.LOAD_END,
                MediaLoadEventMapping.mapDataType(mediaLoadData.dataType),
                MediaLoadEventMapping.mapTrackType(mediaLoadData.trackType),
                loadEventInfo.uri
            )
        )
    }

    override fun onPlayWhenReadyChanged(eventTime: EventTime, playWhenReady: Boolean, reason: Int) {
        super.onPlayWhenReadyChanged(eventTime, playWhenReady, reason)

        // The reason travels as text next to the flag, for example "true" and "reason: 1".
        SystemMonitoringEvents.sendStreamPlaybackStart(
            SystemMonitoring.StartStreamPlaybackEventSubType.PLAY_WHEN_READY_CHANGED,
            additionalData = listOf(playWhenReady.toString(), "reason: $reason")
        )

        onPlaybackAction(
            PlaybackState.PlayWhenReadyChange(
                playWhenReady,
                reason,
                buildPlaybackSnapshot()
            )
        )
    }

    override fun onPositionDiscontinuity(
        eventTime: EventTime,
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        super.onPositionDiscontinuity(eventTime, oldPosition, newPosition, reason)
        onPlaybackAction(
            PlaybackState.PositionDiscontinuity(
                oldPosition,
                newPosition,
                reason,
                buildPlaybackSnapshot()
            )
        )
    }

    override fun onPlayerError(eventTime: EventTime, error: PlaybackException) {
        super.onPlayerError(eventTime, error)
        onPlaybackAction(
            PlaybackState.PlayerError(
                error,
                buildPlaybackSnapshot()
            )
        )
    }

    override fun onIsPlayingChanged(eventTime: EventTime, isPlaying: Boolean) {
        super.onIsPlayingChanged(eventTime, isPlaying)
        onPlaybackAction(
            PlaybackState.IsPlayingChange(
                isPlaying,
                buildPlaybackSnapshot()
            )
        )
    }

    override fun onBandwidthEstimate(
        eventTime: EventTime,
        totalLoadTimeMs: Int,
        totalBytesLoaded: Long,
        bitrateEstimate: Long
    ) {
        super.onBandwidthEstimate(eventTime, totalLoadTimeMs, totalBytesLoaded, bitrateEstimate)

        // bitrateEstimate is in bits per second, so dividing by one million gives megabits:
        // 4500000 becomes 4.5, which is then formatted with 2 and parsed back to a Float.
        SystemMonitoringEvents.sendMediaMetrics(
            playerEstimatedBandwidth = NumberFormatter.format(bitrateEstimate / 1000000f, 2).toFloat()
        )
    }

    /**
     * Routes EventLogger's error output to Logger.e and its debug output to the verbose level,
     * both under the EventLogger tag.
     */
    override fun loge(msg: String) {
        Logger.e(TAG, msg)
    }

    override fun logd(msg: String) {
        Logger.v(TAG, msg)
    }

    companion object {
        private const val TAG = "EventLogger"
    }
}
