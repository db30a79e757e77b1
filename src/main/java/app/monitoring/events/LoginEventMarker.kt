/*
 * Emits one copy of the login event with both Youbora and Tealium forwarding turned on.
 */
package app.monitoring.events

import io.reactivex.rxjava3.core.Observable
import de.meldalio.systemmonitoring.SystemMonitoring

internal object LoginEventMarker {
    fun markLoggedIn(loginEvent: SystemMonitoring.LoginEvent): Observable<SystemMonitoring.LoginEvent> =
        Observable.just(loginEvent.copy(forwardToYoubora = true, forwardToTealium = true))
}
