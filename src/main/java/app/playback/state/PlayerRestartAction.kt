/*
 * Key action that, whatever the key, makes the same display-capabilities update call as
 * PlayerRefreshAction.
 */
package app.playback.state

import de.meldalio.app.tv.pages.player.PlayerLtvService
import keyevent.VirtualKeyEvent

class PlayerRestartAction(
    private val service: PlayerLtvService,
) : (VirtualKeyEvent) -> Unit {
    override fun invoke(it: VirtualKeyEvent) {
        service.updateDisplayCapabilities()
    }
}
