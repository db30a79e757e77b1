package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.core.Observable

/**
 * Keeps the playback events, marked for Tealium, whose payload mappers read them after orchestration.
 */
fun <T : SystemMonitoring.MonitoringEvent> Observable<T>.playbackEvents(): Observable<SystemMonitoring.PlaybackEvent> =
    ofType(SystemMonitoring.PlaybackEvent::class.java).map { it.copy(forwardToTealium = true) }
