/*
 * Stamps published lifecycle events with the monitoring clock and pushes them into a subject. A
 * pipeline subscribed in the object's initializer debounces these events, drops repeated kinds and
 * runs them through LifecycleEventAccumulator, which reports them. The subject's latest value also
 * answers currentEventType without waiting for the debounce.
 */
package app.monitoring3

import androidx.lifecycle.Lifecycle
import app.rx.extensions.retryWhen3
import app.rx.extensions.logEvents
import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.time.Instant
import java.util.concurrent.TimeUnit

/**
 * Starts monitoring of the ON_STOP, ON_PAUSE and ON_RESUME events and reports them to the monitoring system
 */
internal object LifecycleMonitor {
    /**
     * Holds the last published event before any debounce. It stays empty until the first
     * publishEvent, so currentEventType returns null until then.
     */
    private val eventSubject: BehaviorSubject<Pair<Lifecycle.Event, Instant>> = BehaviorSubject.create()

    fun eventTypeOf(event: Lifecycle.Event): SystemMonitoring.ApplicationLifecycleEventType? =
        toEventType(event)

    private fun toEventType(event: Lifecycle.Event): SystemMonitoring.ApplicationLifecycleEventType? = when (event) {
        Lifecycle.Event.ON_PAUSE -> SystemMonitoring.ApplicationLifecycleEventType.Pause
        Lifecycle.Event.ON_RESUME -> SystemMonitoring.ApplicationLifecycleEventType.WakeUp
        Lifecycle.Event.ON_STOP -> SystemMonitoring.ApplicationLifecycleEventType.Sleep
        else -> null
    }

    private fun createEventStream(): Observable<Pair<Lifecycle.Event, Instant>> {
        // An event passes only after no newer one arrives for 500 ms. For example, ON_PAUSE
        // followed quickly by ON_RESUME yields just ON_RESUME, and only if its kind differs from
        // the last event that passed.
        return eventSubject
            .debounce(500, TimeUnit.MILLISECONDS)
            .distinctUntilChanged(LifecycleEventEquality)
            .logEvents(getTag())
    }

    /**
     * Returns the current lifecycle event type
     */
    fun currentEventType(): SystemMonitoring.ApplicationLifecycleEventType? {
        return eventSubject.value?.let { (event, _) -> toEventType(event) }
    }

    /**
     * Publishes the given event to the monitoring system
     */
    fun publishEvent(event: Lifecycle.Event) {
        eventSubject.onNext(event to SystemMonitoring.now())
    }

    /**
     * Runs on first access to the object. The returned subscription is discarded and never
     * disposed, so the pipeline stays active for the object's lifetime.
     */
    init {
        createEventStream()
            .scan(Lifecycle.Event.ON_ANY to Instant.EPOCH, LifecycleEventAccumulator)
            .retryWhen3()
            .subscribe()
    }
}
