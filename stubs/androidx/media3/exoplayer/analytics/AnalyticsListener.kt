// Stand-in for media3's analytics listener types (androidx.media3.exoplayer.analytics.AnalyticsListener, with
// source.LoadEventInfo, source.MediaLoadData and DecoderReuseEvaluation; Google's repository only): the callbacks
// the app's event logger overrides. The ExoPlayer stand-in calls them with an EventTime as its state changes and
// as it loads the manifest; no media is decoded, so the format and bandwidth callbacks are not called.
package androidx.media3.exoplayer.analytics

import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData

interface AnalyticsListener {
    class EventTime(
        @JvmField val realtimeMs: Long,
        @JvmField val timeline: Timeline,
        @JvmField val windowIndex: Int,
        @JvmField val currentPlaybackPositionMs: Long,
    )

    fun onTimelineChanged(eventTime: EventTime, reason: Int) {}
    fun onPlaybackStateChanged(eventTime: EventTime, state: Int) {}
    fun onMediaMetadataChanged(eventTime: EventTime, mediaMetadata: MediaMetadata) {}
    fun onMediaItemTransition(eventTime: EventTime, mediaItem: MediaItem?, reason: Int) {}
    fun onTracksChanged(eventTime: EventTime, tracks: Tracks) {}
    fun onRenderedFirstFrame(eventTime: EventTime, output: Any, renderTimeMs: Long) {}
    fun onAudioInputFormatChanged(eventTime: EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {}
    fun onVideoInputFormatChanged(eventTime: EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {}
    fun onLoadStarted(eventTime: EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {}
    fun onLoadCompleted(eventTime: EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {}
    fun onPlayWhenReadyChanged(eventTime: EventTime, playWhenReady: Boolean, reason: Int) {}
    fun onPositionDiscontinuity(eventTime: EventTime, oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {}
    fun onPlayerError(eventTime: EventTime, error: PlaybackException) {}
    fun onIsPlayingChanged(eventTime: EventTime, isPlaying: Boolean) {}
    fun onBandwidthEstimate(eventTime: EventTime, totalLoadTimeMs: Int, totalBytesLoaded: Long, bitrateEstimate: Long) {}
}
