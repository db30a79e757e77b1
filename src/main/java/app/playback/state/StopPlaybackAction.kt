/*
 * Handles any key by toggling play and pause on the VOD player service, then returns true.
 */
package app.playback.state

import de.meldalio.app.tv.pages.player.PlayerVodService
import keyevent.VirtualKeyEvent

class StopPlaybackAction(private val service: PlayerVodService) : (VirtualKeyEvent) -> Boolean {
    override fun invoke(it: VirtualKeyEvent): Boolean {
        service.togglePlayPause()
        return true
    }
}
