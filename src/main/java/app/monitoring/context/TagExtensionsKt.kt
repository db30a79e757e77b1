/*
 * Gives every SystemMonitoringEvents the same fixed log tag, SystemMonitor.
 */
package app.monitoring.context

import de.meldalio.systemmonitoring.SystemMonitoringEvents

fun SystemMonitoringEvents.getTag(): String {
    return "SystemMonitor"
}
