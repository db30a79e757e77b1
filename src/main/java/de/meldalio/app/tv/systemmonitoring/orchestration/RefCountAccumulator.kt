/*
 * Scan step that counts open requests: a performance start event adds one and a performance event
 * subtracts one. The same AtomicInteger is mutated and returned, so every emission of the scan is
 * that one shared instance.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.functions.BiFunction
import java.util.concurrent.atomic.AtomicInteger

internal object RefCountAccumulator : BiFunction<AtomicInteger, SystemMonitoring.MonitoringEvent, AtomicInteger> {
    override fun apply(refCount: AtomicInteger, monitoringEvent: SystemMonitoring.MonitoringEvent): AtomicInteger {
        if (monitoringEvent is SystemMonitoring.PerformanceEvent) {
            refCount.decrementAndGet()
        } else if (monitoringEvent is SystemMonitoring.PerformanceStartEvent) {
            refCount.incrementAndGet()
        }
        return refCount
    }
}
