/*
 * Turns a virtual key event into a seek on the VOD player service: the right and fast-forward keys
 * call fastForward(false), and the left and fast-backward keys call fastBackward(false).
 */
package app.playback.state

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.tv.pages.player.PlayerVodService
import keyevent.VirtualKeyEvent

class SeekKeyHandler(private val service: PlayerVodService) : (VirtualKeyEvent) -> Unit {
    private fun handleSeekKeyEvent(keyEvent: VirtualKeyEvent) {
        with(keyEvent) {
            // Keys other than these four fall through to the empty else branch and are ignored.
            when (virtualKey) {
                KeyCodeConfig.RIGHT_KEY ->
                    service.fastForward(false)

                KeyCodeConfig.FFWD_KEY ->
                    service.fastForward(false)

                KeyCodeConfig.LEFT_KEY ->
                    service.fastBackward(false)

                KeyCodeConfig.FBWD_KEY ->
                    service.fastBackward(false)
                else -> {}
            }
        }
    }

    override fun invoke(keyEvent: VirtualKeyEvent) {
        handleSeekKeyEvent(keyEvent)
    }
}
