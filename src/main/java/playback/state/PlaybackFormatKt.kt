package playback.state

import de.meldalio.systemmonitoring.SystemMonitoring

/**
 * Create a [String] description out of an optional [SystemMonitoring.PlaybackEventTime].
 */
public fun describePosition(playbackEventTime: SystemMonitoring.PlaybackEventTime?): String =
    formatPositionPair(position = playbackEventTime)

/**
 * Create a [String] description out of a discontinuity reason code.
 */
public fun describeDiscontinuityReason(discontinuityReason: Int): String =
    formatDiscontinuityReason(discontinuityReason = discontinuityReason)

/**
 * Create a [String] description out of a stop reason code.
 */
public fun describeStopReason(stopReason: Int): String =
    formatStopReason(stopReason = stopReason)

/**
 * Create a [String] description out of a state code.
 */
public fun describePlaybackState(playbackState: Int): String =
    formatPlaybackState(playbackState = playbackState)

/**
 * Create a [String] description out of a timeline change reason code.
 */
public fun describeTimelineChangeReason(timelineChangeReason: Int): String =
    formatTimelineChangeReason(timelineChangeReason = timelineChangeReason)

/**
 * A null position yields the text "null". For 5 and 10 the result is "(playerPositionInWindow=5,
 * playerPosition=10)".
 */
private fun formatPositionPair(position: SystemMonitoring.PlaybackEventTime?): String =
    position?.let { timeData ->
        "(playerPositionInWindow=${timeData.playerPositionInWindow}, playerPosition=${timeData.playerPosition})"
    } ?: "null"

/**
 * Codes start at 0. Any other value, for example 7, prints as "7".
 */
private fun formatDiscontinuityReason(discontinuityReason: Int): String =
    when (discontinuityReason) {
        0 -> "REPEAT"
        1 -> "AUTO"
        2 -> "SEEK"
        3 -> "PLAYLIST_CHANGED"
        else -> discontinuityReason.toString()
    }

/**
 * Codes start at 1, so 0 prints as "0" rather than a name.
 */
private fun formatStopReason(stopReason: Int): String =
    when (stopReason) {
        1 -> "USER_REQUEST"
        2 -> "AUDIO_FOCUS_LOSS"
        3 -> "AUDIO_BECOMING_NOISY"
        4 -> "REMOTE"
        5 -> "END_OF_MEDIA_ITEM"
        else -> stopReason.toString()
    }

/**
 * Unlisted values, including 0, fall back to their decimal digits.
 */
private fun formatPlaybackState(playbackState: Int): String =
    when (playbackState) {
        1 -> "IDLE"
        2 -> "BUFFERING"
        3 -> "READY"
        4 -> "ENDED"
        else -> playbackState.toString()
    }

/**
 * Only 0 and 1 have names; every other code prints as digits.
 */
private fun formatTimelineChangeReason(timelineChangeReason: Int): String =
    when (timelineChangeReason) {
        0 -> "PLAYLIST_CHANGED"
        1 -> "SOURCE_UPDATE"
        else -> timelineChangeReason.toString()
    }
