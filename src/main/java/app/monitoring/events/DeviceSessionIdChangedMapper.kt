/*
 * Wraps each device session event in a one-item Observable so it can be used with switchMap.
 */
package app.monitoring.events

import io.reactivex.rxjava3.core.Observable
import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

internal object DeviceSessionIdChangedMapper : Function<SystemMonitoring.DeviceSessionIdChangedEvent, @JvmSuppressWildcards ObservableSource<@JvmSuppressWildcards SystemMonitoring.DeviceSessionIdChangedEvent>> {

    override fun apply(deviceSessionIdChangedEvent: SystemMonitoring.DeviceSessionIdChangedEvent) = clearDeviceSessionId(deviceSessionIdChangedEvent)

    /**
     * The copy keeps the incoming isScreenOn value, so no field changes. Observable.just completes
     * at once, so switchMap never drops an event at this step.
     */
    private fun clearDeviceSessionId(deviceSessionIdChangedEvent: SystemMonitoring.DeviceSessionIdChangedEvent) =
        Observable.just(deviceSessionIdChangedEvent.copy(isScreenOn = deviceSessionIdChangedEvent.isScreenOn))
}
