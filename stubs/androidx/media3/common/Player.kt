// Stand-in for androidx.media3.common.Player / Timeline / PlaybackException / PlaybackParameters (media3,
// Google's repository only): the player contract, its states and listener callbacks that the app uses.
package androidx.media3.common

interface Player {
    interface Listener {
        fun onPlaybackStateChanged(playbackState: Int) {}
        fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {}
        fun onIsPlayingChanged(isPlaying: Boolean) {}
        fun onIsLoadingChanged(isLoading: Boolean) {}
        fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {}
        fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {}
        fun onTimelineChanged(timeline: Timeline, reason: Int) {}
        fun onTracksChanged(tracks: Tracks) {}
        fun onPositionDiscontinuity(oldPosition: PositionInfo, newPosition: PositionInfo, reason: Int) {}
        fun onPlayerError(error: PlaybackException) {}
        fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
        fun onRenderedFirstFrame() {}
    }

    class PositionInfo(
        @JvmField val windowUid: Any?,
        @JvmField val mediaItemIndex: Int,
        @JvmField val mediaItem: MediaItem?,
        @JvmField val periodUid: Any?,
        @JvmField val periodIndex: Int,
        @JvmField val positionMs: Long,
        @JvmField val contentPositionMs: Long,
        @JvmField val adGroupIndex: Int,
        @JvmField val adIndexInAdGroup: Int,
    )

    fun addListener(listener: Listener)
    fun removeListener(listener: Listener)
    fun setMediaItem(mediaItem: MediaItem)
    fun setMediaItem(mediaItem: MediaItem, startPositionMs: Long)
    fun prepare()
    fun play()
    fun pause()
    fun stop()
    fun release()
    fun seekTo(positionMs: Long)
    fun seekTo(mediaItemIndex: Int, positionMs: Long)
    fun seekToDefaultPosition()
    fun setPlaybackSpeed(speed: Float)

    var playWhenReady: Boolean
    val playbackState: Int
    val isPlaying: Boolean
    val isLoading: Boolean
    val playerError: PlaybackException?
    val currentPosition: Long
    val bufferedPosition: Long
    val totalBufferedDuration: Long
    val duration: Long
    val contentPosition: Long
    val contentDuration: Long
    val currentLiveOffset: Long
    val currentTimeline: Timeline
    val currentMediaItemIndex: Int
    val currentMediaItem: MediaItem?
    val isCurrentMediaItemDynamic: Boolean
    val isCurrentMediaItemLive: Boolean
    val currentTracks: Tracks
    var trackSelectionParameters: TrackSelectionParameters
    var playbackParameters: PlaybackParameters
    val mediaMetadata: MediaMetadata

    companion object {
        const val STATE_IDLE: Int = 1
        const val STATE_BUFFERING: Int = 2
        const val STATE_READY: Int = 3
        const val STATE_ENDED: Int = 4

        const val PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST: Int = 1
        const val MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED: Int = 3
        const val TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED: Int = 0
        const val TIMELINE_CHANGE_REASON_SOURCE_UPDATE: Int = 1
        const val DISCONTINUITY_REASON_SEEK: Int = 1
    }
}

class PlaybackParameters(@JvmField val speed: Float, @JvmField val pitch: Float = 1f) {
    companion object {
        @JvmField
        val DEFAULT = PlaybackParameters(1f)
    }
}

open class PlaybackException(
    message: String?,
    cause: Throwable?,
    @JvmField val errorCode: Int,
) : Exception(message, cause) {
    @JvmField
    val timestampMs: Long = android.os.SystemClock.elapsedRealtime()

    val errorCodeName: String get() = getErrorCodeName(errorCode)

    companion object {
        const val ERROR_CODE_UNSPECIFIED = 1000
        const val ERROR_CODE_BEHIND_LIVE_WINDOW = 1002
        const val ERROR_CODE_IO_UNSPECIFIED = 2000
        const val ERROR_CODE_IO_NETWORK_CONNECTION_FAILED = 2001
        const val ERROR_CODE_IO_BAD_HTTP_STATUS = 2004
        const val ERROR_CODE_PARSING_MANIFEST_MALFORMED = 3002
        const val ERROR_CODE_DRM_UNSPECIFIED = 6000

        @JvmStatic
        fun getErrorCodeName(errorCode: Int): String = when (errorCode) {
            ERROR_CODE_UNSPECIFIED -> "ERROR_CODE_UNSPECIFIED"
            ERROR_CODE_IO_UNSPECIFIED -> "ERROR_CODE_IO_UNSPECIFIED"
            ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED"
            ERROR_CODE_IO_BAD_HTTP_STATUS -> "ERROR_CODE_IO_BAD_HTTP_STATUS"
            ERROR_CODE_PARSING_MANIFEST_MALFORMED -> "ERROR_CODE_PARSING_MANIFEST_MALFORMED"
            ERROR_CODE_DRM_UNSPECIFIED -> "ERROR_CODE_DRM_UNSPECIFIED"
            else -> "invalid error code"
        }
    }
}

/** The windows the player can play: the stand-in holds at most one, of its one media item. */
open class Timeline {
    class Window {
        @JvmField var uid: Any = Any()
        @JvmField var mediaItem: MediaItem? = null
        @JvmField var windowStartTimeMs: Long = C.TIME_UNSET
        @JvmField var isSeekable: Boolean = false
        @JvmField var isDynamic: Boolean = false
        @JvmField var isPlaceholder: Boolean = false
        @JvmField var durationUs: Long = C.TIME_UNSET
        @JvmField var defaultPositionUs: Long = 0
        @JvmField var liveConfiguration: MediaItem.LiveConfiguration? = null

        val durationMs: Long get() = if (durationUs == C.TIME_UNSET) C.TIME_UNSET else durationUs / 1000
        val defaultPositionMs: Long get() = defaultPositionUs / 1000
        fun isLive(): Boolean = liveConfiguration != null
    }

    open val windowCount: Int get() = 0
    fun isEmpty(): Boolean = windowCount == 0
    open fun getWindow(windowIndex: Int, window: Window): Window = throw IndexOutOfBoundsException("$windowIndex")

    companion object {
        @JvmField
        val EMPTY: Timeline = Timeline()
    }
}
