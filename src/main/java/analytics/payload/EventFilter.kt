package analytics.payload

import io.reactivex.rxjava3.functions.Predicate
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent

/**
 * Only forward those events to instrumentation that are marked as
 * [MonitoringEvent.isForwardToInstrumentation].
 */
internal object EventFilter : Predicate<MonitoringEvent> {
    /**
     * Each event decides by its own flag; no other state is consulted.
     */
    override fun test(it: MonitoringEvent): Boolean = it.isForwardToInstrumentation
}
