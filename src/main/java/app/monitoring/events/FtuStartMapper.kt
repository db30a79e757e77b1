/*
 * Copies an FTU start event with Youbora forwarding turned on.
 */
package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring

internal object FtuStartMapper {
    fun mapStart(ftuStartEvent: SystemMonitoring.FTUStartEvent) = ftuStartEvent.copy(forwardToYoubora = true)
}
