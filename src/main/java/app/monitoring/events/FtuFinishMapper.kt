/*
 * Copies an FTU finish event with its Youbora forwarding flag set to true.
 */
package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring

internal object FtuFinishMapper {
    fun mapFinish(ftuFinishEvent: SystemMonitoring.FTUFinishEvent) = ftuFinishEvent.copy(forwardToYoubora = true)
}
