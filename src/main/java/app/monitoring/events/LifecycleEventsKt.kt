/*
 * Keeps only application lifecycle events and maps each one, which also updates the playback
 * tracker's foreground state.
 */
package app.monitoring.events

import io.reactivex.rxjava3.core.Observable
import de.meldalio.systemmonitoring.SystemMonitoring

internal fun <T : SystemMonitoring.MonitoringEvent> Observable<T>.mapLifecycleEvents(): Observable<SystemMonitoring.ApplicationLifecycleEvent> =
    ofType(SystemMonitoring.ApplicationLifecycleEvent::class.java).map(LifecycleEventMapper::mapLifecycle)
