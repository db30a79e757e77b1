/*
 * Works out, for a program replayed from a live stream, the span the player may be placed in and
 * the progress bar values. All of these are derived once, in the constructor, from the listing,
 * the paddings, the limits and the current clock. withOffset, seekToEpoch and withPlayerTimeline
 * return copies. Because copy reruns every initializer, each copy reads Date() again, so the
 * window moves forward with wall time. Order matters: irWindowStartTimeMs feeds the live edge, the
 * window end, the clamped position and playMustBeForced.
 */
package de.meldalio.app.tv.pages.player.timeline

import android.content.Context
import kotlin.comparisons.maxOf as largestOf
import app.datetime.tvProgressBarTime as formatProgressBarTime
import app.datetime.tvShortTime as formatShortTime
import de.meldalio.tv.cts.model.Listing
import mathutils.clamp
import player.PlayerTimeline
import playback.state.PlaybackSessionId
import player.ui.PlayerProgressbarData
import app.navigation.ResourceIds
import app.text.getString2 as getLocalizedString
import java.util.Date
import kotlin.math.max
import kotlin.math.min

/**
 * Live timeline that handles playback position constraints for Instant Restart (IR).
 * It must handle following details:
 * - Padding which extends the normal program lengths (pre padding, post padding)
 * - Maximum allowed time window for IR (now - allowedIrDuration, relative from live position. liveOffset must be considered!)
 * - Maximum allowed time window for IR (programEndTime - allowedWatchDurationWindow)
 *
 * If player position is outside this window it must be forced to start at neares matching position.
 *
 * All displayed values (programStartTime, programEndTime, ...) takes padding into account, but clamp position to valid IR window.
 */
public data class InstantRestartTimeline(
    val program: Listing,
    override val playerTimeline: PlayerTimeline,
    private val allowedIrDuration: Long,
    private val allowedWatchWindowMultiplier: Int,
    val liveOffset: Long,
    private val prePadding: Long,
    private val postPadding: Long,
    private val playerSessionId: String = PlaybackSessionId.generateSessionId(),
) : PlaybackTimeline {
    val programStartTimeMs = program.startTime.time
    val programEndTimeMs = program.endTime.time
    private val programDuration = program.durationMillis

    /**
     * Padding widens the program on both sides. With start 0, end 60 min, pre padding 5 min and
     * post padding 10 min, the padded span runs from -5 to 70 min and is 75 min long.
     */
    private val programStartTimeWithPrePaddingMs: Long = programStartTimeMs - prePadding
    private val programEndTimeWithPostPaddingMs: Long = programEndTimeMs + postPadding

    private val programDurationWithPadding: Long =
        programEndTimeWithPostPaddingMs - programStartTimeWithPrePaddingMs

    /**
     * Earliest position the allowed restart duration reaches back to, counted from the live point
     * less liveOffset rather than from now.
     */
    private val minAllowedIrStartTimeMs: Long = Date().time - liveOffset - allowedIrDuration
    /**
     * Watch-window deadline, the unpadded start plus the multiplier times the padded length: 0 + 2
     * × 75 = 150 min.
     */
    private val endTimeWatchDurationWindow = programStartTimeMs + (allowedWatchWindowMultiplier * programDurationWithPadding)
    /**
     * Moves forward as the live point advances. With the live point at 100 min this is 70 − (150 −
     * 100) = 20 min, and at 150 min it reaches the padded end of 70.
     */
    private val latestWatchDurationStartTimeMs =
        programEndTimeWithPostPaddingMs - (endTimeWatchDurationWindow - (Date().time - liveOffset))

    /**
     * The latest of the four lower bounds wins, so each limit can only shrink the window. In the
     * example the start is 20 min, provided the player window and the restart duration reach
     * further back.
     */
    val irWindowStartTimeMs: Long = largestOf(
        programStartTimeWithPrePaddingMs,
        minAllowedIrStartTimeMs,
        latestWatchDurationStartTimeMs,
        playerTimeline.windowStartTime,
    )

    val programStartTimeMsWithWindowRestrictions = max(programStartTimeMs, irWindowStartTimeMs)

    /**
     * Player window end less liveOffset, kept at or above the window start.
     */
    private val liveEdgePositionMs = max(
        irWindowStartTimeMs,
        playerTimeline.windowStartTime + playerTimeline.windowDuration - liveOffset,
    )

    val irWindowEndTimeMs = min(programEndTimeWithPostPaddingMs, liveEdgePositionMs)

    /**
     * Offset of the clamped position from the padded start, in milliseconds.
     */
    private val playerPositionInProgram: Long = clamp(
        playerTimeline.playerPosition,
        irWindowStartTimeMs,
        irWindowEndTimeMs,
    ) - programStartTimeWithPrePaddingMs

    /**
     * Also true when the position sits exactly on the window start.
     */
    override val playMustBeForced = playerTimeline.playerPosition <= irWindowStartTimeMs

    val playingPrePadding = playerTimeline.playerPosition < programStartTimeMs
    val playingPostPadding = playerTimeline.playerPosition > programEndTimeMs
    /**
     * Playback counts as finished only at the padded end, so the post padding still plays.
     */
    override val playbackFinished = playerTimeline.playerPosition >= programEndTimeWithPostPaddingMs

    override fun withOffset(offset: Long, programSchedule: List<Listing>): PlaybackTimeline {
        // The seek target is kept inside the restart window: a position of 40 min with an offset
        // of −30 gives 10, which is raised to 20. The position within the player window is then
        // clamped to that window's own length.
        val newPlayerPosition = clamp(playerTimeline.playerPosition + offset, irWindowStartTimeMs, irWindowEndTimeMs)
        val newPlayerPositionInWindow = clamp(newPlayerPosition - playerTimeline.windowStartTime, 0, playerTimeline.windowDuration)

        val newPlayerTimeline = playerTimeline.copy(
            playerPosition = newPlayerPosition,
            playerPositionInWindow = newPlayerPositionInWindow,
        )

        return copy(playerTimeline = newPlayerTimeline)
    }

    override fun buildProgress(context: Context): PlayerProgressbarData {
        // Remaining time to the padded end, clamped to the padded length; a position of 40 min
        // leaves 30 min.
        val timeLeftMs = clamp(programEndTimeWithPostPaddingMs - playerTimeline.playerPosition, 0, programDurationWithPadding)
        val timeLeftString = Date(timeLeftMs).formatProgressBarTime()

        val timeLeftLabel = context.getLocalizedString(ResourceIds.remainingTimePrefix) + " " + timeLeftString

        // Share of the padded program before the restart window starts: (20 + 5) / 75 ≈ 0.33.
        val elapseSinceStart = clamp(irWindowStartTimeMs - programStartTimeWithPrePaddingMs, 0, programDurationWithPadding).toFloat()

        val playedPercentage = elapseSinceStart / programDurationWithPadding

        // Share up to the window end; with an end of 70 this is (70 + 5) / 75 = 1.0.
        val timeSinceStart = clamp(irWindowEndTimeMs - programStartTimeWithPrePaddingMs, 0, programDurationWithPadding).toFloat()

        val maxAvailabilityPercentage = timeSinceStart / programDurationWithPadding

        val currentPlayerPos = playerPositionInProgram.toFloat()
        // Handle share: (40 + 5) / 75 = 0.6.
        val currentPlayerPosition = currentPlayerPos / programDurationWithPadding

        // The first label stays empty. The handle shows the wall-clock time of the position
        // followed by a localized suffix.
        return PlayerProgressbarData(
            "",
            timeLeftLabel,
            playedPercentage,
            maxAvailabilityPercentage,
            currentPlayerPosition,
            playerHandleTime = Date(playerTimeline.playerPosition).formatShortTime() + " " + context.getLocalizedString(ResourceIds.clockTimeSuffix),
            playerPositionMs = playerTimeline.playerPosition,
        )
    }

    override fun withPlayerTimeline(playerTimeline: PlayerTimeline): InstantRestartTimeline = copy(playerTimeline = playerTimeline)

    fun withProgram(program: Listing): InstantRestartTimeline = copy(program = program)

    /**
     * Turns an absolute epoch time into an offset, so the clamping in withOffset applies to it as
     * well.
     */
    fun seekToEpoch(epochTimeMs: Long): PlaybackTimeline {
        val offset = epochTimeMs - playerTimeline.playerPosition
        return withOffset(offset)
    }

    override fun toString(): String {
        return "InstantRestartTimeLine(" +
            "program=${program.program?.title}, " +
            "programStartTimeMs=$programStartTimeMs, " +
            "programEndTimeMs=$programEndTimeMs, " +
            "programDuration=$programDuration, " +
            "prePadding=$prePadding, " +
            "postPadding=$postPadding, " +
            "programStartTimeWithPrePaddingMs=$programStartTimeWithPrePaddingMs, " +
            "programEndTimeWithPostPaddingMs=$programEndTimeWithPostPaddingMs, " +
            "programDurationWithPadding=$programDurationWithPadding, " +
            "allowedIrDuration=$allowedIrDuration, " +
            "allowedWatchWindow=$allowedWatchWindowMultiplier, " +
            "liveOffset=$liveOffset, " +
            "playerTimeline=$playerTimeline, " +
            "minAllowedIrStartTimeMs=$minAllowedIrStartTimeMs, " +
            "endTimeWatchDurationWindow=$endTimeWatchDurationWindow, " +
            "latestWatchDurationStartTimeMs=$latestWatchDurationStartTimeMs, " +
            "irWindowStartTimeMs=$irWindowStartTimeMs, " +
            "programStartTimeMsWithWindowsRestrictions=$programStartTimeMsWithWindowRestrictions" +
            "liveEdgePositionMs=$liveEdgePositionMs, " +
            "irWindowEndTimeMs=$irWindowEndTimeMs, " +
            "playerPositionInProgram=$playerPositionInProgram, " +
            "playMustBeForced=$playMustBeForced, " +
            "playingPrePadding=$playingPrePadding, " +
            "playingPostPadding=$playingPostPadding, " +
            "playingFinished=$playbackFinished)"
    }
}
