/*
 * Starts playback for a resolved request. It first sets the watch-as-TV flag from smil. If the
 * stream URL is missing, it shows the stream-unavailable screen. Otherwise it installs a fresh VOD
 * timeline, tunes the player with the bookmark and track choices, and records the content id as
 * the current VOD.
 */
package de.meldalio.app.tv.pages.player

import de.meldalio.app.tv.pages.player.tag as logTag
import io.reactivex.rxjava3.functions.Consumer
import de.meldalio.app.tv.pages.player.timeline.VodTimeline
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.util.log.Logger
import player.PlayerTimeline
import app.playback.state.PlayVodData

class PlayVodDataConsumer(private val service: PlayerVodService) : Consumer<PlayVodData> {
    override fun accept(playVodData: PlayVodData) {
        // This runs in both branches, including when the stream is unavailable.
        service.getPlayerControllerOf()
            .setWatchAsTv(playVodData.smil.wATV)

        if (playVodData.smil.isStreamUrlMissing) {
            service.getPlayerControllerOf().showStreamUnavailable()
        } else {
            // Trick-play offsets are computed from activeTimeline, so it is replaced with a
            // timeline for the new content before tuning.
            service.activeTimeline = VodTimeline(PlayerTimeline(), playVodData.player?.content)

            val tag = PlayerVodService.logTag
            val log = Logger.sink
            if (log != null && Logger.level <= Logger.Level.DEBUG) {
                log(
                    tag,
                    "PLAY VOD: timeline: ${service.activeTimeline} progressbar: ${service.progressbarData.value}",
                    null,
                    null,
                    null,
                )
            }

            service.tuneVodFor(
                playVodData.smil,
                playVodData.player?.content?.metadata,
                playVodData.bookmarkPosition ?: 0,
                playVodData.bookmarkLanguage,
                playVodData.bookmarkSubtitle,
                playVodData.playWhenReady,
                playVodData.restrictedResolution,
            )

            ApplicationClientVod.setCurrentVod(playVodData.player?.content?.metadata?.id, service.monitoringParams)
        }
    }
}
