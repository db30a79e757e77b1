/*
 * Acts as the scan step for the lifecycle stream: it reports the incoming event to system
 * monitoring, mapped through LifecycleMonitor.eventTypeOf, and returns that event as the new
 * accumulated value.
 */
package app.monitoring3

import androidx.lifecycle.Lifecycle
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendApplicationLifecycle
import io.reactivex.rxjava3.functions.BiFunction
import java.time.Instant

internal object LifecycleEventAccumulator : BiFunction<
        Pair<Lifecycle.Event, Instant>,
        Pair<Lifecycle.Event, Instant>,
        Pair<Lifecycle.Event, Instant>
        > {

    override fun apply(previousEvent: Pair<Lifecycle.Event, Instant>, event: Pair<Lifecycle.Event, Instant>): Pair<Lifecycle.Event, Instant> {
        // The scan seed is stamped Instant.EPOCH, so the first real event after it is not
        // reported; for example, the first ON_RESUME after startup is dropped.
        if (previousEvent.second != Instant.EPOCH) {
            // Events with no mapped type, such as ON_CREATE, are not sent, but they still become
            // the next previous value.
            LifecycleMonitor.eventTypeOf(event.first)?.let {
                SystemMonitoringEvents.sendApplicationLifecycle(it, event.second)
            }
        }
        return event
    }
}
