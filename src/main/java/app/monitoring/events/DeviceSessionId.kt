/*
 * publish shares one upstream subscription between the two branches built by
 * DeviceSessionIdChangedMerger and emits their merged output.
 */
package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.core.Observable

fun <T: SystemMonitoring.MonitoringEvent> Observable<T>.deviceSessionStateStream(): Observable<SystemMonitoring.DeviceSessionIdChangedEvent> =
        publish(DeviceSessionIdChangedMerger)
