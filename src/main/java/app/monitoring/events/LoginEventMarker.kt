package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring

internal object LoginEventMarker {
    /**
     * Emits a single copy that is marked logged in and forwarded to Tealium.
     */
    fun markLoggedIn(loginEvent: SystemMonitoring.LoginEvent): Gc.g_2<SystemMonitoring.LoginEvent> =
        Gc.g_2.m0(loginEvent.copy(loggedIn = true, forwardToTealium = true))
}
