/*
 * Formats an event as a log message with the "start" prefix, used on entry to orchestrate.
 */
package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring

internal object StartEventLogger : (SystemMonitoring.MonitoringEvent) -> Any {

    override fun invoke(it: SystemMonitoring.MonitoringEvent) = "start - $it"
}
