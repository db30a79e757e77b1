/*
 * Feeds any monitoring-event stream through StartupOrchestrator.orchestrate with RxJava's selector
 * publish, so every derived stream shares one upstream subscription.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import io.reactivex.rxjava3.core.Observable
import de.meldalio.systemmonitoring.SystemMonitoring

fun <T : SystemMonitoring.MonitoringEvent> Observable<T>.publish(): Observable<SystemMonitoring.PerformanceEvent> =
    this.publish(StartupOrchestrator::orchestrate)
