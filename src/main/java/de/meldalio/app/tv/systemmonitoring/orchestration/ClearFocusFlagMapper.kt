package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.functions.Function

/**
 * Maps item focus events to a copy with the forward-to-Tealium flag set.
 */
internal object ClearFocusFlagMapper : Function<SystemMonitoring.ItemFocusEvent, SystemMonitoring.ItemFocusEvent> {
    fun clearFocusFlag(itemFocusEvent: SystemMonitoring.ItemFocusEvent): SystemMonitoring.ItemFocusEvent {
        // Every event passing through leaves with forwardToTealium set to true, whatever value it
        // arrived with.
        return itemFocusEvent.copy(forwardToTealium = true)
    }

    override fun apply(t: SystemMonitoring.ItemFocusEvent): SystemMonitoring.ItemFocusEvent = clearFocusFlag(t)
}
