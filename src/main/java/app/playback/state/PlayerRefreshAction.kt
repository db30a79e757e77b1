/*
 * Key action that, for any key, asks the player service to update its display capabilities.
 */
package app.playback.state

import de.meldalio.app.tv.pages.player.PlayerLtvService
import keyevent.VirtualKeyEvent

class PlayerRefreshAction(
    private val service: PlayerLtvService
) : (VirtualKeyEvent) -> Unit {
    override fun invoke(keyEvent: VirtualKeyEvent) {
        service.updateDisplayCapabilities()
    }
}
