// Stand-in for media3's EventLogger (Google's repository only): an analytics listener that writes a line per
// playback state change and player error through logd/loge, which subclasses redirect.
package androidx.media3.exoplayer.util

import android.util.Log
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.analytics.AnalyticsListener

open class EventLogger : AnalyticsListener {
    override fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, state: Int) {
        logd("state [${eventTime.currentPlaybackPositionMs}, $state]")
    }

    override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) {
        loge("playerFailed [${eventTime.currentPlaybackPositionMs}, ${error.errorCode}]")
    }

    protected open fun logd(msg: String) {
        Log.d("EventLogger", msg)
    }

    protected open fun loge(msg: String) {
        Log.e("EventLogger", msg)
    }
}
