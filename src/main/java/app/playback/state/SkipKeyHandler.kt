/*
 * Turns a virtual key event into a skip on the VOD player service, with the key choosing the
 * direction.
 */
package app.playback.state

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.tv.pages.player.PlayerVodService
import keyevent.VirtualKeyEvent

class SkipKeyHandler(private val service: PlayerVodService) : (VirtualKeyEvent) -> Unit {
    private fun handleSkipKeyEvent(keyEvent: VirtualKeyEvent) {
        with(keyEvent) {
            // Only right, skip-forward and fast-forward skip forward; every other key calls
            // skipBack, including keys unrelated to skipping.
            when (virtualKey) {
                in listOf(
                    KeyCodeConfig.RIGHT_KEY,
                    KeyCodeConfig.SKIP_FFWD_KEY,
                    KeyCodeConfig.FFWD_KEY
                ) ->
                    service.skipForward()

                else -> service.skipBack()
            }
        }
    }

    override fun invoke(keyEvent: VirtualKeyEvent) {
        handleSkipKeyEvent(keyEvent)
    }
}
