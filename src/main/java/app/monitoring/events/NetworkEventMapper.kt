/*
 * Copies a network event with Youbora forwarding turned on; the other fields stay unchanged.
 */
package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring

internal object NetworkEventMapper {
    fun mapNetwork(networkEvent: SystemMonitoring.NetworkEvent): SystemMonitoring.NetworkEvent = networkEvent.copy(forwardToYoubora = true)
}
