/*
 * Each stream extension keeps one kind of FTU event (cancel, finish or start) from a monitoring
 * stream and passes it through its mapper, which flags it for Youbora forwarding. All other event
 * types are dropped.
 */
package app.monitoring.events

import io.reactivex.rxjava3.core.Observable
import de.meldalio.systemmonitoring.SystemMonitoring

internal fun <T : SystemMonitoring.MonitoringEvent> Observable<T>.mapFtuCancelEvents(): Observable<SystemMonitoring.FTUCancelEvent> =
    ofType(SystemMonitoring.FTUCancelEvent::class.java).map(FtuCancelMapper::mapCancel)

internal fun <T : SystemMonitoring.MonitoringEvent> Observable<T>.mapFtuFinishEvents(): Observable<SystemMonitoring.FTUFinishEvent> =
    ofType(SystemMonitoring.FTUFinishEvent::class.java).map(FtuFinishMapper::mapFinish)

internal fun <T : SystemMonitoring.MonitoringEvent> Observable<T>.mapFtuStartEvents(): Observable<SystemMonitoring.FTUStartEvent> =
    ofType(SystemMonitoring.FTUStartEvent::class.java).map(FtuStartMapper::mapStart)
