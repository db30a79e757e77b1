package playback

import de.meldalio.systemmonitoring.SystemMonitoring

/**
 * Readable forms of the player values that the playback actions (CustomValues) print in toString.
 * A value without a name prints as the number itself.
 */
internal fun describePosition(time: SystemMonitoring.PlaybackEventTime?): String =
    time?.let { "${it.playerPosition} (${it.playerPositionInWindow} in window from ${it.windowStartTimeMs})" } ?: "none"

internal fun describePlaybackState(state: Int): String =
    listOf("IDLE", "BUFFERING", "READY", "ENDED").getOrNull(state - 1) ?: state.toString()

/** Player.DISCONTINUITY_REASON_*. */
internal fun describeDiscontinuityReason(reason: Int): String =
    listOf("AUTO_TRANSITION", "SEEK", "SEEK_ADJUSTMENT", "SKIP", "REMOVE", "INTERNAL", "SILENCE_SKIP").getOrNull(reason) ?: reason.toString()

/** Player.PLAY_WHEN_READY_CHANGE_REASON_*: why playback was asked to start or stop. */
internal fun describeStopReason(reason: Int): String =
    listOf("USER_REQUEST", "AUDIO_FOCUS_LOSS", "AUDIO_BECOMING_NOISY", "REMOTE", "END_OF_MEDIA_ITEM", "SUPPRESSED_TOO_LONG").getOrNull(reason - 1)
        ?: reason.toString()

/** Player.TIMELINE_CHANGE_REASON_*. */
internal fun describeTimelineChangeReason(reason: Int): String =
    listOf("PLAYLIST_CHANGED", "SOURCE_UPDATE").getOrNull(reason) ?: reason.toString()
