package de.meldalio.app.tv.extensions.actionMapper

import app.channel2.ActionContext
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.reportError
import de.meldalio.util.log.Logger
import app.navigation.layer.FocusRegistry

/**
 * Each handler is built for one action string, and execute decides per ActionType what that string
 * does.
 */
abstract class ActionHandler(
    val action: String,
    val rootComponent: FocusRegistry,
    val actionContext: ActionContext? = null,
) {
    /**
     * Execute action(s).
     *
     * @param actionType type of the triggered action
     * @param callId CallId for monitoring to identify the calling element
     *
     * @return ActionResult
     */
    abstract suspend fun execute(
        actionType: ActionType,
        callId: String? = null,
    ): ActionResult

    /**
     * Logs an error and reports UnhandledAction to monitoring with the given callId. It always
     * returns Intent(false), the same result as when no handler is found.
     */
    fun unhandledAction(type: ActionType, parameter: String? = null, callId: String? = null): ActionResult {
        Logger.error { "executeAction #1 - '$action' not handled." }
        SystemMonitoringEvents.reportError(UnhandledActionError("'$action' not handled."), FlexActionMapper.getClassID(), FlexActionMapper.CodeIDs.UnhandledAction, callId)

        return ActionResult.Intent(false)
    }
}
