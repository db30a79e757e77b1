/*
 * Lets a monitoring event through only when its isForwardToTealium flag is set, for use as an
 * RxJava filter predicate.
 */
package analytics.payload

import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.functions.Predicate

/**
 *  Predicate to filter out any payloads when disabled
 */
object ActiveEventFilter : Predicate<SystemMonitoring.MonitoringEvent> {

        fun isActive(event : SystemMonitoring.MonitoringEvent) = event.isForwardToTealium

        override fun test(t: SystemMonitoring.MonitoringEvent): Boolean = isActive(t)
}
