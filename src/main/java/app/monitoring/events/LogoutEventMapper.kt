/*
 * Copies a logout event with forwarding to both Youbora and Tealium turned on.
 */
package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring

internal object LogoutEventMapper {
    fun mapLogout(logoutEvent: SystemMonitoring.LogoutEvent): SystemMonitoring.LogoutEvent =
        logoutEvent.copy(forwardToYoubora = true, forwardToTealium = true)
}
