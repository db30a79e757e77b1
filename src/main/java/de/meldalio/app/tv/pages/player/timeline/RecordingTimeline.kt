/*
 * Models playback of a recording, with every position in milliseconds from the start of the player
 * window. The recording's bounds inside the window come from an optional EIT event. The bar length
 * is the window duration, or the scheduled recording end while the window is still dynamic.
 * Derived values are computed once at construction, so withOffset and withPlayerTimeline return
 * copies that recompute them, and those copies keep the same playerSessionId.
 */
package de.meldalio.app.tv.pages.player.timeline

import android.content.Context
import app.datetime.tvProgressBarTime as formatProgressBarTime
import app.eit.EitEventMessage
import de.meldalio.tv.cts.model.Listing
import player.PlayerTimeline
import player.ui.PlayerProgressbarData
import playback.state.PlaybackSessionId
import recording.SingleRecordingItem
import math.MathUtils
import java.util.Date

data class RecordingTimeline(
    override val playerTimeline: PlayerTimeline,
    private val recordingItem: SingleRecordingItem?,
    private val eitEvent: EitEventMessage?,
    private val playerSessionId: String = PlaybackSessionId.generateSessionId(),
) : PlaybackTimeline {
    /**
     * Playback is finished only when the position reaches the end of a window that is no longer
     * growing, so a dynamic window never reports finished.
     */
    override val playbackFinished: Boolean =
        playerTimeline.playerPositionInWindow >= playerTimeline.windowDuration && !playerTimeline.isDynamic
    override val playMustBeForced: Boolean = false
    /**
     * Without an EIT event the recording starts at window position 0, and a negative event start
     * is raised to 0.
     */
    val recordingStartTimeInWindow: Long =
        MathUtils.coerceAtLeast(eitEvent?.startTimeMs ?: 0, 0)
    /**
     * Without an EIT event the end is the window end, and an event end past the window is cut to
     * it.
     */
    private val recordingEndTimeInWindow: Long =
        MathUtils.coerceAtMost(eitEvent?.endTimeMs ?: playerTimeline.windowDuration, playerTimeline.windowDuration)
    private val recordingDurationWithPaddings: Long =
        if (playerTimeline.isDynamic) {
             // A still running recording lasts until its scheduled end, measured from the window start
             MathUtils.coerceAtLeast((recordingItem?.endDateTime?.toInstant()?.toEpochMilli() ?: recordingItem?.listing?.endTime?.toInstant()?.toEpochMilli() ?: 0) - playerTimeline.windowStartTime, 0)
        } else {
            playerTimeline.windowDuration
        }

    /**
     * A 300000 ms window gives 280000 here, and a window shorter than the threshold gives 0.
     */
    private val liveEdgePositionInWindow: Long =
        MathUtils.coerceAtLeast(playerTimeline.windowDuration - LIVE_EDGE_THRESHOLD, 0)
    private val playingPrePadding: Boolean =
        playerTimeline.playerPositionInWindow < recordingStartTimeInWindow
    val isPlayingPostPadding: Boolean =
        playerTimeline.playerPositionInWindow > recordingEndTimeInWindow

    /**
     * Elapsed milliseconds are wrapped in Date only for formatting, and the same position fraction
     * is passed as both the third and the fifth value.
     */
    override fun buildProgress(context: Context): PlayerProgressbarData =
        PlayerProgressbarData(
            starttime = Date(playerTimeline.playerPositionInWindow).formatProgressBarTime(),
            endtime = Date(recordingDurationWithPaddings).formatProgressBarTime(),
            playerTimeline.playerPositionInWindow.toFloat() / recordingDurationWithPaddings,
            null,
            playerTimeline.playerPositionInWindow.toFloat() / recordingDurationWithPaddings,
            playerHandleTime = Date(playerTimeline.playerPositionInWindow).formatProgressBarTime(),
            playerPositionMs = playerTimeline.playerPositionInWindow,
        )

    override fun withOffset(
        offsetInMillis: Long,
        programSchedule: List<Listing>
    ): PlaybackTimeline {
        // A dynamic window stops seeking 20 s short of its growing end, while a finished window
        // allows seeking to the very end. For example, a dynamic 600000 window at position 570000
        // with an offset of 30000 gives 600000, which is clamped to 580000.
        val liveEdgePositionInWindow = if (playerTimeline.isDynamic) liveEdgePositionInWindow else playerTimeline.windowDuration
        val playerTimeLinePosition =
            MathUtils.coerceIn(playerTimeline.playerPositionInWindow + offsetInMillis, 0, liveEdgePositionInWindow)
        // Only the window-relative position moves, and the absolute playerPosition is left as it
        // was.
        return copy(playerTimeline = playerTimeline.copy(playerPositionInWindow = playerTimeLinePosition))
    }

    override fun withPlayerTimeline(playerTimeline: PlayerTimeline) = copy(playerTimeline = playerTimeline)

    override fun toString(): String =
        "RecordingTimeLine(recording=${recordingItem?.program?.title}, recordingStartTimeInWindow=$recordingStartTimeInWindow" +
            ", recordingEndTimeInWindow=$recordingEndTimeInWindow, recordingDurationWithPaddings=" +
            "$recordingDurationWithPaddings playingPrePadding=$playingPrePadding playingPostPadding=" +
            "$isPlayingPostPadding playbackFinished=$playbackFinished playerTimeline: $playerTimeline, eitEvent: $eitEvent" +
            ")"

    companion object {
        private const val LIVE_EDGE_THRESHOLD = 20000L
    }
}
