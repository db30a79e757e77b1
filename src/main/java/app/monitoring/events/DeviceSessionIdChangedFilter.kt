/*
 * Lets through only device session events whose isScreenOn is true. DeviceSessionIdChangedMerger
 * applies it before its debounced request for the third-party app list.
 */
package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.functions.Predicate

internal object DeviceSessionIdChangedFilter : Predicate<SystemMonitoring.DeviceSessionIdChangedEvent> {

    override fun test(it: SystemMonitoring.DeviceSessionIdChangedEvent) = isSessionIdChanged(it)

    private fun isSessionIdChanged(it: SystemMonitoring.DeviceSessionIdChangedEvent) = it.isScreenOn
}
