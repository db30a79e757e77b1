/*
 * Turns a key into a skip: RIGHT, SKIP_FFWD and FFWD skip forward.
 */
package app.playback.state

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.tv.pages.player.PlayerLtvService
import keyevent.VirtualKeyEvent

class SeekForwardKeyHandler(private val service: PlayerLtvService) : (VirtualKeyEvent) -> Unit {
    override fun invoke(it: VirtualKeyEvent) {
        if (listOf(KeyCodeConfig.RIGHT_KEY, KeyCodeConfig.SKIP_FFWD_KEY, KeyCodeConfig.FFWD_KEY)
                .contains(it.virtualKey)
        ) {
            service.skipForward()
        } else {
            // No key is ignored, so an unrelated key such as UP also skips backward.
            service.skipBackward()
        }
    }
}
