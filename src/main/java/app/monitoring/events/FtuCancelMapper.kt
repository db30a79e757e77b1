/*
 * Copies an FTU cancel event with its Youbora forwarding flag set to true.
 */
package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring

internal object FtuCancelMapper {
    fun mapCancel(ftuCancelEvent: SystemMonitoring.FTUCancelEvent) = ftuCancelEvent.copy(forwardToYoubora = true)
}
