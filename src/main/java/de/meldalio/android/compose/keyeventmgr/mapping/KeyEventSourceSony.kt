/*
 * Key source for the pattern "Sony". As for Philips, the menu key maps to EXIT_KEY on top of the
 * remote mappings.
 */
package de.meldalio.android.compose.keyeventmgr.mapping

import android.view.KeyEvent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig

class KeyEventSourceSony() : KeyEventSourceRemote() {
    override val mapRule = Regex("Sony")

    override val mapKeys: Map<Int, KeyCodeConfig> = mapRemote + mapOf(
        KeyEvent.KEYCODE_MENU to KeyCodeConfig.EXIT_KEY
    )
}
