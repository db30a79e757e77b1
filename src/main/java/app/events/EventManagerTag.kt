/*
 * Supplies the constant logging tag for EventManager through its companion.
 */
package app.events

internal val EventManager.Companion.TAG: String
    get() = "EventManager"
