/*
 * Single key-event switch; its getter always returns false, keeping it off.
 */
package app.settings2

object KeyEventFlags {
    val enabled: Boolean
        get() = false
}
