/*
 * Splits login events into three branches and merges them back into one stream.
 */
package app.monitoring.events

import io.reactivex.rxjava3.core.Observable
import de.meldalio.systemmonitoring.SystemMonitoring
import java.util.concurrent.TimeUnit

internal object LoginEventsPipeline {
    /**
     * Only the first branch emits events; the other two send side events and return never-ending
     * streams. The app-list report fires after 60 seconds with no further login, so a burst of
     * logins sends one report.
     */
    fun mergeLoginStreams(source: Observable<out SystemMonitoring.MonitoringEvent>): Observable<SystemMonitoring.LoginEvent> =
        Observable.merge(
            source.ofType(SystemMonitoring.LoginEvent::class.java).switchMap(LoginEventMarker::markLoggedIn),
            source.ofType(SystemMonitoring.LoginEvent::class.java).switchMap(LoginEventLogger::logLogin),
            source.ofType(SystemMonitoring.LoginEvent::class.java)
                .debounce(60, TimeUnit.SECONDS)
                .switchMap(ThirdPartyAppListReporter::reportThirdPartyAppList)
        )
}
