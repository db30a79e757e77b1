/*
 * Formats an event as a log message with the "finished" prefix, used at the end of orchestrate.
 */
package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring

internal object FinishedEventLogger : (SystemMonitoring.MonitoringEvent) -> Any {

    override fun invoke(it: SystemMonitoring.MonitoringEvent) = "finished - $it"
}
