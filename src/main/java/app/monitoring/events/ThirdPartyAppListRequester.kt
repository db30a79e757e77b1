/*
 * Sends a third-party app list request each time a debounced screen-on session event reaches it,
 * and adds no items downstream.
 */
package app.monitoring.events

import io.reactivex.rxjava3.core.Observable
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendThirdPartyAppEvent
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

internal object ThirdPartyAppListRequester : Function<SystemMonitoring.DeviceSessionIdChangedEvent, @JvmSuppressWildcards ObservableSource<@JvmSuppressWildcards SystemMonitoring.DeviceSessionIdChangedEvent>> {

    override fun apply(it: SystemMonitoring.DeviceSessionIdChangedEvent) = requestThirdPartyAppList(it)

    private fun requestThirdPartyAppList(it: SystemMonitoring.DeviceSessionIdChangedEvent): ObservableSource<SystemMonitoring.DeviceSessionIdChangedEvent> {
        SystemMonitoringEvents.sendThirdPartyAppEvent(SystemMonitoring.ThirdPartyAppEventSubType.ListThirdPartyApp)
        // never() neither emits nor completes, so this branch of the merge stays silent. switchMap
        // disposes it when the next debounced event arrives.
        return Observable.never()
    }
}
