/*
 * Splits one shared stream of device session events into two branches and merges them. The first
 * branch passes every such event downstream. The second branch waits until 60 seconds pass without
 * a newer screen-on event, then asks for the third-party app list, and it emits nothing itself.
 */
package app.monitoring.events

import io.reactivex.rxjava3.core.Observable
import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.TimeUnit

internal object DeviceSessionIdChangedMerger : Function<Observable<out SystemMonitoring.MonitoringEvent>, @JvmSuppressWildcards ObservableSource<@JvmSuppressWildcards SystemMonitoring.DeviceSessionIdChangedEvent>> {

    override fun apply(source: Observable<out SystemMonitoring.MonitoringEvent>) = mergeDeviceSessionEvents(source)

    /**
     * Example: screen-on events at 0 s and 30 s lead to one request at 90 s, while both events
     * still come out of the first branch straight away.
     */
    private fun mergeDeviceSessionEvents(source: Observable<out SystemMonitoring.MonitoringEvent>) =
            Observable.merge(
                source
                    .ofType(SystemMonitoring.DeviceSessionIdChangedEvent::class.java)
                    .switchMap(DeviceSessionIdChangedMapper),

                source
                    .ofType(SystemMonitoring.DeviceSessionIdChangedEvent::class.java)
                    .filter(DeviceSessionIdChangedFilter)
                    .debounce(60, TimeUnit.SECONDS)
                    .switchMap(ThirdPartyAppListRequester)
            )
}
