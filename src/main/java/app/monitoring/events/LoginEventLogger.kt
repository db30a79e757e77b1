/*
 * Sends a ping event tagged with the login's correlation ID.
 */
package app.monitoring.events

import io.reactivex.rxjava3.core.Observable
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendPingEvent

internal object LoginEventLogger {
    fun logLogin(loginEvent: SystemMonitoring.LoginEvent): Observable<SystemMonitoring.LoginEvent> {
        SystemMonitoringEvents.sendPingEvent(loginEvent.correlationId)
        // The stream never emits or completes, so this branch adds no events downstream.
        return Observable.never()
    }
}
