package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendThirdPartyAppEvent

internal object ThirdPartyAppListReporter {
    /**
     * The app-list event carries nothing from the login itself, and u0() is returned instead of
     * the event.
     */
    fun reportThirdPartyAppList(loginEvent: SystemMonitoring.LoginEvent): Gc.g_2<SystemMonitoring.LoginEvent> {
        SystemMonitoringEvents.sendThirdPartyAppEvent(SystemMonitoring.ThirdPartyAppEventSubType.ListThirdPartyApp)
        return Gc.g_2.u0()
    }
}
