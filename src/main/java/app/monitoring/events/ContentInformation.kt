/*
 * Keeps only content information events from the stream and passes each one through
 * ContentInformationResetMapper, which sets forwardToYoubora to true.
 */
package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.core.Observable

fun <T : SystemMonitoring.MonitoringEvent> Observable<T>.contentInformationEvents(): Observable<SystemMonitoring.ContentInformationEvent> =
    ofType(SystemMonitoring.ContentInformationEvent::class.java)
        .map(ContentInformationResetMapper)
