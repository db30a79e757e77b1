/*
 * A fixed timeline that plays nothing. It builds an empty progress bar, never forces play or
 * finishes, and returns itself from withPlayerTimeline and withOffset, so updates leave it
 * unchanged.
 */
package de.meldalio.app.tv.pages.player.timeline

import android.content.Context
import de.meldalio.tv.cts.model.Listing
import player.PlayerTimeline
import playback.state.PlaybackSessionId
import player.ui.PlayerProgressbarData

public object PlaceholderTimeline : PlaybackTimeline {
    override val playMustBeForced: Boolean = false
    override val playbackFinished: Boolean = false

    override val playerTimeline: PlayerTimeline =
        PlayerTimeline()

    private val playerSessionId: String = PlaybackSessionId.generateSessionId()

    override fun buildProgress(context: Context): PlayerProgressbarData = PlayerProgressbarData("", "")

    override fun withPlayerTimeline(playerTimeline: PlayerTimeline): PlaceholderTimeline = this

    override fun withOffset(offset: Long, programSchedule: List<Listing>): PlaceholderTimeline = this
}
