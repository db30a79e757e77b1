/*
 * Applies configured allow and deny substrings to error events bound for the UI. filterErrorEvents
 * maps every event through ErrorEventRuleMapper, which reads both lists from ConfigurationRegistry
 * again for each event.
 */
package app.monitoring.events

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import app.monitoring.context.ConfigurationRegistry
import de.meldalio.systemmonitoring.SystemMonitoring.ErrorEvent

object ErrorEventFilter {

    fun Observable<ErrorEvent>.filterErrorEvents(): Observable<ErrorEvent> {
        return map(ErrorEventRuleMapper)
    }

    private object ErrorEventRuleMapper : Function<ErrorEvent, ErrorEvent> {
        override fun apply(errorEvent: ErrorEvent): ErrorEvent = toErrorRule(errorEvent)

        private fun toErrorRule(errorEvent: ErrorEvent): ErrorEvent =
                if (!errorEvent.forwardToUI || errorEvent.errCode.isNullOrBlank()) errorEvent
                else {
                    // Only events already marked forwardToUI with a non-blank errCode reach this
                    // point, so the result can keep or clear the flag but never set it.
                    val (allowed, denied) = ConfigurationRegistry.getAllConfigurationItems()
                    // An empty allow list admits every code; e.g. "NET-404" with allow ["NET"] and
                    // deny ["404"] ends false.
                    val isAllowed = (allowed.isEmpty() || allowed.any { allow ->
                        errorEvent.errCode?.contains(allow) == true
                    }) && denied.none { deny -> errorEvent.errCode?.contains(deny) == true }
                    errorEvent.copy(forwardToUI = isAllowed)
                }
    }
}
