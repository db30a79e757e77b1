/*
 * Selects the events a page measurement window may need: every application lifecycle and
 * performance start event, performance events with a non-blank request URI, and page lifecycle
 * events for entering a page, focusing an element or losing focus; every other event is dropped.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.functions.Predicate

internal object PageEventFilter : Predicate<SystemMonitoring.MonitoringEvent> {
    override fun test(monitoringEvent: SystemMonitoring.MonitoringEvent): Boolean {
        when (monitoringEvent) {
            is SystemMonitoring.ApplicationLifecycleEvent -> return true
            is SystemMonitoring.PerformanceStartEvent  -> return true
            is SystemMonitoring.PerformanceEvent -> {
                val requestUri = monitoringEvent.requestUri
                return requestUri != null && !requestUri.isBlank()
            }
            is SystemMonitoring.PageLifecycleEvent -> {
                return monitoringEvent.pageLifecycleReason in listOf(
                    SystemMonitoring.PageLifecycleReason.EnterPage,
                    SystemMonitoring.PageLifecycleReason.FocusElement,
                    SystemMonitoring.PageLifecycleReason.LostFocus
                )
            }
            else -> return false
        }
    }
}
