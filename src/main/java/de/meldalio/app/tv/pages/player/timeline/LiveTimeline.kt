/*
 * Follows a live program. Seeking is ignored, play is never forced and playback never counts as
 * finished. The only derived output is the progress bar, taken from the player position measured
 * against the listing's unpadded start and end. withPlayerTimeline and withProgram return copies
 * that change only the input they are named for.
 */
package de.meldalio.app.tv.pages.player.timeline

import android.content.Context
import app.datetime.tvProgressBarTime as formatProgressBarTime
import de.meldalio.tv.cts.model.Listing
import mathutils.clamp
import player.PlayerTimeline
import media.session.MediaSessionWrapper
import playback.state.PlaybackSessionId
import player.ui.PlayerProgressbarData
import app.navigation.ResourceIds
import app.text.getString2 as getLocalizedString
import java.util.Date

public data class LiveTimeline(
    val program: Listing,
    override val playerTimeline: PlayerTimeline,
    private val playerSessionId: String = PlaybackSessionId.generateSessionId(),
) : PlaybackTimeline {
    /** The form the live player service starts with; its media session is not part of the timeline. */
    constructor(currentListing: Listing, timelineLive: PlayerTimeline, mediaSession: MediaSessionWrapper?) : this(currentListing, timelineLive)

    private val programStartTimeMs = program.startTime.time
    private val programEndTimeMs = program.endTime.time
    private val programDuration = program.durationMillis

    override val playMustBeForced = false
    override val playbackFinished = false

    /**
     * Offsets are ignored and the same instance is returned, so a seek never moves live playback.
     */
    override fun withOffset(offset: Long, programSchedule: List<Listing>): PlaybackTimeline = this

    override fun buildProgress(context: Context): PlayerProgressbarData {
        // A 60-minute program with the position 15 minutes in leaves 45 minutes. Positions outside
        // the program clamp to 0 or 60 minutes.
        val timeLeftMs = clamp(
            programEndTimeMs - playerTimeline.playerPosition,
            0,
            programDuration,
        )

        val timeLeftString = Date(timeLeftMs).formatProgressBarTime()
        val timeLeftLabel = context.getLocalizedString(ResourceIds.remainingTimePrefix) + " " + timeLeftString

        val timeSinceStart = clamp(
            playerTimeline.playerPosition - programStartTimeMs,
            0,
            programDuration,
        )

        // Here 15 / 60 = 0.25. The same share is passed as both the played part and the handle
        // position, with no availability share and an empty handle time.
        val playedPercentage = timeSinceStart.toFloat() / programDuration.toFloat()

        return PlayerProgressbarData(
            "",
            timeLeftLabel,
            playedPercentage,
            null,
            playedPercentage,
            playerHandleTime = "",
        )
    }

    override fun withPlayerTimeline(playerTimeline: PlayerTimeline): LiveTimeline = copy(playerTimeline = playerTimeline)

    fun withProgram(program: Listing): LiveTimeline = copy(program = program)

    override fun toString(): String {
        return "LiveTimeLine(" +
            "program=${program.program?.title}, " +
            "programStartTimeMs=$programStartTimeMs, " +
            "programEndTimeMs=$programEndTimeMs, " +
            "programDuration=$programDuration, " +
            "playerTimeline=$playerTimeline)"
    }
}
