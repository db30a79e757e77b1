/*
 * Fixed log tag shared by the component's info and debug logging.
 */
package keyevent

internal val KeyEventManagerComponent.Companion.TAG: String
    get() = "KeyEventManagerComponent"
