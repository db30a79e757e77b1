/*
 * Result of running a handler: an action string, or whether anything changed.
 */
package de.meldalio.app.tv.extensions.actionMapper

sealed class ActionResult {
    data class Action(val action: String) : ActionResult()

    data class Intent(val hasChanges: Boolean) : ActionResult()
}
