/*
 * Navigation click, expand and logging switches; every getter returns false.
 */
package app.settings2

object NavigationFlags {
    val clickable: Boolean
        get() = false

    val expandable: Boolean
        get() = false

    val isLoggingEnabled: Boolean
        get() = false
}
