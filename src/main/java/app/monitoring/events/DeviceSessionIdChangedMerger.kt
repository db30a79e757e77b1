package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

internal object DeviceSessionIdChangedMerger : Function<Observable<out SystemMonitoring.MonitoringEvent>, @JvmSuppressWildcards ObservableSource<@JvmSuppressWildcards SystemMonitoring.DeviceSessionIdChangedEvent>> {

    override fun apply(source: Observable<out SystemMonitoring.MonitoringEvent>) = mergeDeviceSessionEvents(source)

    /**
     * Two branches over the same session-change events. The first re-emits every event as a copy.
     * The second handles only events with the screen on and, after the 60-second step, triggers a
     * third-party app list request.
     */
    private fun mergeDeviceSessionEvents(source: Observable<out SystemMonitoring.MonitoringEvent>) =
            Observable.p0(
                source
                    .ofType(SystemMonitoring.DeviceSessionIdChangedEvent::class.java)
                    .switchMap(DeviceSessionIdChangedMapper),

                source
                    .ofType(SystemMonitoring.DeviceSessionIdChangedEvent::class.java)
                    .b0(DeviceSessionIdChangedFilter)
                    .C(60, TimeUnit.SECONDS)
                    .switchMap(ThirdPartyAppListRequester)
            )
}
