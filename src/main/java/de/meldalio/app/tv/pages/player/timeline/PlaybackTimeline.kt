package de.meldalio.app.tv.pages.player.timeline

import android.content.Context
import de.meldalio.tv.cts.model.Listing
import player.PlayerTimeline
import player.ui.PlayerProgressbarData

/**
 * Implementations return new instances from withOffset and withPlayerTimeline, as VodTimeline does
 * through data class copy.
 */
interface PlaybackTimeline {
    val playerTimeline: PlayerTimeline
    val playMustBeForced: Boolean
    val playbackFinished: Boolean
    fun withOffset(offset: Long, programSchedule: List<Listing> = emptyList()): PlaybackTimeline
    fun buildProgress(context: Context): PlayerProgressbarData
    fun withPlayerTimeline(playerTimeline: PlayerTimeline): PlaybackTimeline
}

/** The scope the trick play actions move a timeline in ([PlaybackTimeline.withOffset]). */
object Timeline
