/*
 * Maps the arrow and fast-seek keys to fast-forward or fast-backward on the player service, always
 * passing false. Any other key is ignored.
 */
package app.playback.state

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.tv.pages.player.PlayerLtvService
import keyevent.VirtualKeyEvent

class SeekDirectionHandler(private val service: PlayerLtvService) : (VirtualKeyEvent) -> Unit {
    override fun invoke(it: VirtualKeyEvent) {
        // RIGHT and FFWD run the same call, as do LEFT and FBWD.
        when (it.virtualKey) {
            KeyCodeConfig.RIGHT_KEY -> {
                service.fastForward(false)
            }
            KeyCodeConfig.FFWD_KEY -> {
                service.fastForward(false)
            }
            KeyCodeConfig.LEFT_KEY -> {
                service.fastBackward(false)
            }
            KeyCodeConfig.FBWD_KEY -> {
                service.fastBackward(false)
            }
            else -> {}
        }
    }
}
