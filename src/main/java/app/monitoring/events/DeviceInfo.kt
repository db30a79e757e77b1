/*
 * Keeps only device info events and passes each one through DeviceInfoResetMapper, which returns a
 * copy with forwardToYoubora set to true.
 */
package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.core.Observable

fun <T : SystemMonitoring.MonitoringEvent> Observable<T>.deviceInfoEvents(): Observable<SystemMonitoring.DeviceInfoEvent> =
        ofType(SystemMonitoring.DeviceInfoEvent::class.java)
            .map(DeviceInfoResetMapper)
