/*
 * Models time-shifted viewing of a live channel, where positions are absolute epoch milliseconds
 * and the progress bar is scaled to one listing. The seekable range starts at the latest of the
 * window start, the initial time-shift start and the oldest buffered time, and it ends at the live
 * edge. Values using Date() read the clock when the object is built, so every copy refreshes them.
 * Seeking clamps into that range and steps to a neighbouring listing when the position leaves the
 * current one.
 */
package de.meldalio.app.tv.pages.player.timeline

import android.content.Context
import app.compose.findNextListing
import app.compose.findPreviousListing
import app.datetime.tvProgressBarTime as formatProgressBarTime
import app.datetime.tvShortTime as formatShortTime
import app.navigation.ResourceIds
import app.text.getString2
import de.meldalio.tv.cts.model.Listing
import player.PlayerTimeline
import player.ui.PlayerProgressbarData
import playback.state.PlaybackSessionId
import math.MathUtils
import java.util.Date
import kotlin.math.max

data class TimeShiftTimeline(
    val program: Listing,
    override val playerTimeline: PlayerTimeline,
    private val initialTsStartTimeMs: Long,
    private val allowedTsDuration: Long,
    val liveOffset: Long,
    private val playerSessionId: String = PlaybackSessionId.generateSessionId()
) : PlaybackTimeline {
    override val playbackFinished: Boolean = false
    val programStartTimeMs: Long = program.startTime.time
    val programEndTimeMs: Long = program.endTime.time
    private val programDuration: Long = program.durationMillis
    /**
     * This is the oldest time still in the buffer. With now at 10,000,000, liveOffset at 30,000
     * and allowedTsDuration at 3,600,000, it is 6,370,000.
     */
    private val minAllowedTsStartTimeMs: Long =
        Date().time - liveOffset - allowedTsDuration
    val tsWindowStartTimeMs: Long =
        maxOf(initialTsStartTimeMs, max(minAllowedTsStartTimeMs, playerTimeline.windowStartTime))
    /**
     * The live edge is the window end minus liveOffset, but it is never earlier than the range
     * start, so the range cannot invert. For example, a window start of 1,000,000 with a duration
     * of 600,000 and a liveOffset of 30,000 gives 1,570,000.
     */
    val liveEdgePositionMs: Long =
        maxOf(tsWindowStartTimeMs, (playerTimeline.windowStartTime + playerTimeline.windowDuration - liveOffset))
    val tsWindowEndTimeMs: Long = liveEdgePositionMs

    /**
     * The position is clamped into the seekable range first. The result can still be negative or
     * exceed programDuration when that range lies outside the listing.
     */
    private val playerPositionInProgram =
        MathUtils.coerceIn(playerTimeline.playerPosition, tsWindowStartTimeMs, tsWindowEndTimeMs) - programStartTimeMs
    private val offsetTStoLive =
        Date().time - playerTimeline.playerPosition - liveOffset
    val isTsProgramIsLive =
        (programEndTimeMs > (Date().time - liveOffset))
    /**
     * The position counts as at the live edge when it is less than 10 s behind now minus
     * liveOffset.
     */
    val isTsIsAtLiveEdge = (offsetTStoLive < LIVE_EDGE_THRESHOLD)
    /**
     * This becomes true once the position has reached or fallen behind the oldest buffered time.
     */
    override val playMustBeForced = minAllowedTsStartTimeMs >= playerTimeline.playerPosition

    /**
     * The first label is empty, and the second shows the remaining listing time clamped to
     * 0..programDuration. The fractions mark the range start, the range end and the position, and
     * only the first two are clamped to the listing.
     */
    override fun buildProgress(context: Context): PlayerProgressbarData =
        PlayerProgressbarData(
            "",
            "${context.getString2(ResourceIds.remainingTimeLabel)} ${Date(
                MathUtils.coerceIn(
                    programEndTimeMs - playerTimeline.playerPosition,
                    0,
                    programDuration
                )
            ).formatProgressBarTime()}",
            MathUtils.coerceIn(tsWindowStartTimeMs - programStartTimeMs, 0, programDuration).toFloat() / programDuration,
            MathUtils.coerceIn(tsWindowEndTimeMs - programStartTimeMs, 0, programDuration).toFloat() / programDuration,
            playerPositionInProgram.toFloat() / programDuration,
            playerHandleTime =  "${Date(playerTimeline.playerPosition).formatShortTime()} ${context.getString2(ResourceIds.clockTimeSuffix)}",
            playerPositionMs = playerTimeline.playerPosition
        )

    override fun withOffset(
        offsetInMillis: Long,
        programSchedule: List<Listing>
    ): PlaybackTimeline {
        val playerTimeLinePosition =
            MathUtils.coerceIn(playerTimeline.playerPosition + offsetInMillis, tsWindowStartTimeMs, tsWindowEndTimeMs)
        val playerTimeLinePositionInWindow =
            MathUtils.coerceIn(playerTimeLinePosition - playerTimeline.windowStartTime, 0, playerTimeline.windowDuration)
        // The program moves by at most one listing, so a jump across several programs lands on the
        // direct neighbour, and a position exactly at the end time keeps the current program.
        val newProgram = when {
            playerTimeLinePosition < programStartTimeMs -> {
                 programSchedule.findPreviousListing(program)
            }

            playerTimeLinePosition > programEndTimeMs -> {
                programSchedule.findNextListing(program)
            }

            else -> program
        }
        return copy(
            program = newProgram ?: program,
            playerTimeline = playerTimeline.copy(
                playerPosition = playerTimeLinePosition,
                playerPositionInWindow = playerTimeLinePositionInWindow
            )
        )
    }

    override fun withPlayerTimeline(playerTimeline: PlayerTimeline) = copy(playerTimeline = playerTimeline)

    fun withProgram(program: Listing) = copy(program = program)

    /**
     * The absolute target is turned into an offset from the current position, so the same clamping
     * and program switching apply.
     */
    fun seekToEpochTime(epochMs: Long, programSchedule: List<Listing>): PlaybackTimeline =
        withOffset(epochMs - playerTimeline.playerPosition, programSchedule)

    override fun toString(): String =
        "TimeShiftTimeLine(program=${program.program?.title}, programStartTimeMs=$programStartTimeMs, programEndTimeMs=" +
            "$programEndTimeMs, programDuration=$programDuration, initialTsStartTimeMs=" +
            "$initialTsStartTimeMs, allowedTsDuration=$allowedTsDuration, liveOffset=$liveOffset" +
            ", playerTimeline=$playerTimeline, minAllowedTsStartTimeMs=$minAllowedTsStartTimeMs" +
            ", liveEdgePositionMs=$liveEdgePositionMs, tsWindowStartTime=$tsWindowStartTimeMs" +
            ", tsWindowEndTime=$tsWindowEndTimeMs, playerPositionInProgram=$playerPositionInProgram" +
            ", offsetTStoLive=$offsetTStoLive, tsProgramIsLive=$isTsProgramIsLive, tsIsAtLiveEdge=" +
            "$isTsIsAtLiveEdge, playMustBeForced=$playMustBeForced liveEdgeThreshold=$LIVE_EDGE_THRESHOLD)"

    companion object {
        private const val LIVE_EDGE_THRESHOLD = 10000L
    }
}
