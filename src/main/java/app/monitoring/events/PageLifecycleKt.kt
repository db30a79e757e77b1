/*
 * Runs any monitoring stream through PageLifecycleTransformer using publish, so the transformer's
 * two branches share one upstream subscription.
 */
package app.monitoring.events

import io.reactivex.rxjava3.core.Observable
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent
import de.meldalio.systemmonitoring.SystemMonitoring.PageLifecycleEvent

fun <T:MonitoringEvent> Observable<T>.publishPageLifecycle():Observable<PageLifecycleEvent> {
    return publish(PageLifecycleTransformer)
    }
