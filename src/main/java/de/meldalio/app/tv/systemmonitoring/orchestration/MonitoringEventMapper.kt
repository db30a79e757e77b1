/*
 * Turns the page lifecycle event that opened a buffer into that buffer's closing signal, by
 * cutting its correlation id to the first five characters, using an empty prefix when the id is
 * null, and passing that prefix to CorrelationTimeout over the shared events.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource

internal class MonitoringEventMapper<T : SystemMonitoring.MonitoringEvent>(private val events: Observable<T>)
    : io.reactivex.rxjava3.functions.Function<SystemMonitoring.PageLifecycleEvent, ObservableSource<*>> {
    override fun apply(monitoringEvent: SystemMonitoring.PageLifecycleEvent): ObservableSource<*> {
        return Observable.just(monitoringEvent.correlationId?.take(5) ?: "")
            .switchMap(CorrelationTimeout(events))
    }
}
