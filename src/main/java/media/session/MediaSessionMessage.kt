package media.session

import android.os.Bundle

/**
 * Sealed, so a `when` over it must cover every case. The data objects print their own name, which
 * keeps the callback's log line readable.
 */
sealed interface MediaSessionMessage {

    data object FastForward : MediaSessionMessage

    data object Pause : MediaSessionMessage

    data object Play : MediaSessionMessage

    data class PlayFromSearch(
        val query: String?,
        val extras: Bundle?,
    ) : MediaSessionMessage

    data object Rewind : MediaSessionMessage

    data class SeekTo(
        val pos: Long,
    ) : MediaSessionMessage {
        /** The position to seek to, as the players read it. */
        val position: Long get() = pos
    }

    data object SkipToNext : MediaSessionMessage

    data object SkipToPrevious : MediaSessionMessage

    data object Stop : MediaSessionMessage

    // The live player's own session messages (its handler's Mute, Unmute, Refresh and Tune; no platform callback sends them).
    data object Mute : MediaSessionMessage

    data object Unmute : MediaSessionMessage

    data object Refresh : MediaSessionMessage

    data class Tune(private val channelId: String) : MediaSessionMessage {
        fun getChannelId(): String = channelId
    }
}
