/*
 * Sends a third-party app list event for a login and adds no events to the stream.
 */
package app.monitoring.events

import io.reactivex.rxjava3.core.Observable
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendThirdPartyAppEvent

internal object ThirdPartyAppListReporter {
    fun reportThirdPartyAppList(loginEvent: SystemMonitoring.LoginEvent): Observable<SystemMonitoring.LoginEvent> {
        SystemMonitoringEvents.sendThirdPartyAppEvent(SystemMonitoring.ThirdPartyAppEventSubType.ListThirdPartyApp)
        // The stream never emits or ends, so switchMap holds it until the next login replaces it.
        return Observable.never()
    }
}
