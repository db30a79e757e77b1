// Stand-in for media3's PlaybackStatsListener and PlaybackStats (Google's repository only): counts the rebuffers
// (BUFFERING after READY while playback was wanted) of the player it listens to. No frames are rendered by the
// ExoPlayer stand-in, so none are dropped.
package androidx.media3.exoplayer.analytics

class PlaybackStats(@JvmField val totalRebufferCount: Int, @JvmField val totalDroppedFrames: Long)

class PlaybackStatsListener(@Suppress("unused") keepHistory: Boolean, @Suppress("unused") callback: Callback?) : AnalyticsListener {
    fun interface Callback {
        fun onPlaybackStatsReady(eventTime: AnalyticsListener.EventTime, playbackStats: PlaybackStats)
    }

    private var wasReady = false
    private var playWhenReady = false
    private var rebuffers = 0

    val playbackStats: PlaybackStats? get() = PlaybackStats(rebuffers, 0L)

    override fun onPlayWhenReadyChanged(eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, reason: Int) {
        this.playWhenReady = playWhenReady
    }

    override fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, state: Int) {
        if (state == androidx.media3.common.Player.STATE_BUFFERING && wasReady && playWhenReady) rebuffers++
        wasReady = state == androidx.media3.common.Player.STATE_READY
    }
}
