/*
 * Turns the set-control-focus-first-element keyword, for the Default type only, into an
 * ActionResult.Action that carries the keyword unchanged. Every other keyword or type goes to
 * unhandledAction.
 */
package de.meldalio.app.tv.extensions.actionMapper

import app.navigation.layer.FocusRegistry
import de.meldalio.tv.vod.model.tvhs.ActionKeywords

class SetControlFocusHandler(
    action: String,
    rootComponent: FocusRegistry,
) : ActionHandler(action, rootComponent) {

    override suspend fun execute(type: ActionType, callId: String?): ActionResult = when {
        // This handler performs no focus change itself; it only passes the action string on in its
        // result.
        isSetControlFocusKeyword(action) && type == ActionType.Default ->
            ActionResult.Action(action)
        else -> unhandledAction(type = type, callId = callId)
    }

    companion object {
        fun isSetControlFocusKeyword(keyword: String): Boolean =
            keyword == ActionKeywords.SETCONTROL_FOCUS_FIRST_ELEMENT.id
    }
}
