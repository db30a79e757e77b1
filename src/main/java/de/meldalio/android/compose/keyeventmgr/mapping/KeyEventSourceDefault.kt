/*
 * Fallback key source whose pattern ".*" matches any string. On top of the remote mappings, it
 * lets keyboard keys act as remote buttons.
 */
package de.meldalio.android.compose.keyeventmgr.mapping

import android.view.KeyEvent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig

class KeyEventSourceDefault() : KeyEventSourceRemote() {
    override val mapRule = Regex(".*")

    /**
     * For example, A, S, D and F give the four colour keys, P gives play/pause, slash gives
     * channel down and minus gives channel up. Enter gives OK even though DPAD_CENTER already
     * does. None of these codes is in mapRemote, so nothing there is replaced.
     */
    override val mapKeys: Map<Int, KeyCodeConfig> = mapRemote + mapOf(
        KeyEvent.KEYCODE_ENTER to KeyCodeConfig.OK_KEY,
        KeyEvent.KEYCODE_B to KeyCodeConfig.BACK_KEY,
        KeyEvent.KEYCODE_E to KeyCodeConfig.EXIT_KEY,
        KeyEvent.KEYCODE_T to KeyCodeConfig.GUIDE_KEY,
        KeyEvent.KEYCODE_W to KeyCodeConfig.LIVE_KEY,
        KeyEvent.KEYCODE_I to KeyCodeConfig.INFO_KEY,
        KeyEvent.KEYCODE_SPACE to KeyCodeConfig.SEARCH_KEY,

        KeyEvent.KEYCODE_J to KeyCodeConfig.OPTION_KEY,
        KeyEvent.KEYCODE_A to KeyCodeConfig.RED_KEY,
        KeyEvent.KEYCODE_S to KeyCodeConfig.GREEN_KEY,
        KeyEvent.KEYCODE_D to KeyCodeConfig.YELLOW_KEY,
        KeyEvent.KEYCODE_F to KeyCodeConfig.BLUE_KEY,
        KeyEvent.KEYCODE_X to KeyCodeConfig.CUSTOM1_KEY,
        KeyEvent.KEYCODE_Y to KeyCodeConfig.CUSTOM2_KEY,

        KeyEvent.KEYCODE_P to KeyCodeConfig.PAUSEPLAY_KEY,
        KeyEvent.KEYCODE_M to KeyCodeConfig.FFWD_KEY,
        KeyEvent.KEYCODE_N to KeyCodeConfig.FBWD_KEY,
        KeyEvent.KEYCODE_V to KeyCodeConfig.SKIP_FFWD_KEY,
        KeyEvent.KEYCODE_C to KeyCodeConfig.SKIP_FBWD_KEY,
        KeyEvent.KEYCODE_Z to KeyCodeConfig.RECORD_KEY,

        KeyEvent.KEYCODE_SLASH to KeyCodeConfig.CHANNEL_DOWN_KEY,
        KeyEvent.KEYCODE_MINUS to KeyCodeConfig.CHANNEL_UP_KEY,
        KeyEvent.KEYCODE_G to KeyCodeConfig.LAST_CHANNEL_KEY,
    )
}
