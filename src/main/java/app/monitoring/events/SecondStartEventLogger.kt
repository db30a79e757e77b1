/*
 * Formats an event as a log message with the "start.2" prefix, used after the application state
 * step.
 */
package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring

internal object SecondStartEventLogger : (SystemMonitoring.MonitoringEvent) -> Any {

    override fun invoke(it: SystemMonitoring.MonitoringEvent) = "start.2 - $it"
}
