package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.core.Observable

/**
 * Keeps the playback events, which the payload mappers read after orchestration.
 */
fun <T : SystemMonitoring.MonitoringEvent> Observable<T>.playbackEvents(): Observable<SystemMonitoring.PlaybackEvent> =
    ofType(SystemMonitoring.PlaybackEvent::class.java)
