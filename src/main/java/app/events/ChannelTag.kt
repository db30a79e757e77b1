/*
 * Supplies the constant logging tag for EventChannel through its companion.
 */
package app.events

internal val EventChannel.Companion.TAG: String
    get() = "EventChannel"
