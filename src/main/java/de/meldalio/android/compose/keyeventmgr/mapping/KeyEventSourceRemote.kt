/*
 * Extends the base table with the digit keys 0 to 9 and DEL, and requires each subclass to give a
 * mapRule pattern.
 */
package de.meldalio.android.compose.keyeventmgr.mapping

import android.view.KeyEvent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig

abstract class KeyEventSourceRemote : KeyEventSourceBase() {
    /**
     * This table is set before subclass mapKeys initializers run, because superclass property
     * initializers run first.
     */
    protected val mapRemote: Map<Int, KeyCodeConfig> = mapBase + mapOf(
        KeyEvent.KEYCODE_0 to KeyCodeConfig.ZERO_KEY,
        KeyEvent.KEYCODE_1 to KeyCodeConfig.ONE_KEY,
        KeyEvent.KEYCODE_2 to KeyCodeConfig.TWO_KEY,
        KeyEvent.KEYCODE_3 to KeyCodeConfig.THREE_KEY,
        KeyEvent.KEYCODE_4 to KeyCodeConfig.FOUR_KEY,
        KeyEvent.KEYCODE_5 to KeyCodeConfig.FIVE_KEY,
        KeyEvent.KEYCODE_6 to KeyCodeConfig.SIX_KEY,
        KeyEvent.KEYCODE_7 to KeyCodeConfig.SEVEN_KEY,
        KeyEvent.KEYCODE_8 to KeyCodeConfig.EIGHT_KEY,
        KeyEvent.KEYCODE_9 to KeyCodeConfig.NINE_KEY,
        KeyEvent.KEYCODE_DEL to KeyCodeConfig.DELETE_KEY
    )

    /**
     * Pattern naming the devices a source is meant for. KeyEventSourceDefault uses ".*", which
     * matches any string.
     */
    abstract val mapRule: Regex
}
