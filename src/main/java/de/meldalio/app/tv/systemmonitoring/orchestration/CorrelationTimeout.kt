/*
 * Produces the closing signal for one correlation window by merging a 10-second timer, any
 * application lifecycle event and an open-request count that has settled at zero, so whichever of
 * the three emits first ends the window.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

internal class CorrelationTimeout<T : SystemMonitoring.MonitoringEvent>(val events: Observable<T>) : io.reactivex.rxjava3.functions.Function<String, ObservableSource<*>> {
    override fun apply(correlationId: String): ObservableSource<*> {
        return Observable.merge(
            Observable.timer(
                EXPIRATION_THRESHOLD_MILLIS, TimeUnit.MILLISECONDS
            ),
            // an application lifecycle event also breaks the correlation for the current page
            events.ofType(SystemMonitoring.ApplicationLifecycleEvent::class.java),
            events.filter(CorrelationIdFilter(correlationId))
                .scan(AtomicInteger(0), RefCountAccumulator)
                .debounce(1000, TimeUnit.MILLISECONDS)
                .filter(ZeroCountPredicate)
        )
    }

    private companion object {
        private const val EXPIRATION_THRESHOLD_MILLIS: Long = 10000
    }
}
