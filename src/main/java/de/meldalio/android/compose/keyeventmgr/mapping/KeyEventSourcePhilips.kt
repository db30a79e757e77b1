/*
 * Key source for the pattern "Philips". On top of the remote mappings, the menu key maps to
 * EXIT_KEY.
 */
package de.meldalio.android.compose.keyeventmgr.mapping

import android.view.KeyEvent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig

class KeyEventSourcePhilips() : KeyEventSourceRemote() {
    override val mapRule = Regex("Philips")

    override val mapKeys: Map<Int, KeyCodeConfig> = mapRemote + mapOf(
        KeyEvent.KEYCODE_MENU to KeyCodeConfig.EXIT_KEY
    )
}
