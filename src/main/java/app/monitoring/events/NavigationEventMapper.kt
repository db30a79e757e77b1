/*
 * Copies a navigation event with UI forwarding turned on and leaves the other fields as they were.
 */
package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring

internal object NavigationEventMapper {
    fun mapNavigation(navigationEvent: SystemMonitoring.NavigationEvent): SystemMonitoring.NavigationEvent = navigationEvent.copy(forwardToUI = true)
}
