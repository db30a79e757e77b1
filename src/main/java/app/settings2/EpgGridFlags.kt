/*
 * EPG grid interaction and logging switches; every getter returns false, so each option stays off.
 */
package app.settings2

object EpgGridFlags {
    val scrollable: Boolean
        get() = false

    val focusable: Boolean
        get() = false

    val selectable: Boolean
        get() = false

    val clickable: Boolean
        get() = false

    val expandable: Boolean
        get() = false

    val isLoggingEnabled: Boolean
        get() = false
}
