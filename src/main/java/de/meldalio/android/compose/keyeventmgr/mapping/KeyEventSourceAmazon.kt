/*
 * Key source for the pattern "Amazon". It keeps every remote mapping and adds the menu key as
 * OPTION_KEY.
 */
package de.meldalio.android.compose.keyeventmgr.mapping

import android.view.KeyEvent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig

class KeyEventSourceAmazon() : KeyEventSourceRemote() {
    override val mapRule = Regex("Amazon")

    override val mapKeys: Map<Int, KeyCodeConfig> = mapRemote + mapOf(
        KeyEvent.KEYCODE_MENU to KeyCodeConfig.OPTION_KEY
    )
}
