/*
 * Gives the intent event bus its log tag.
 */
package app.compose.runtime

val IntentEvents.IntentEventBus.TAG: String
    get() = "IntentEvents"
