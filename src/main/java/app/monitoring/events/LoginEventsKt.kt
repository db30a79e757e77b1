package app.monitoring.events

import io.reactivex.rxjava3.core.Observable
import de.meldalio.systemmonitoring.SystemMonitoring

/**
 * Shares one subscription to the source among the three login branches that LoginEventsPipeline
 * merges.
 */
internal fun <T : SystemMonitoring.MonitoringEvent> Observable<T>.publishLoginEvents(): Observable<SystemMonitoring.LoginEvent> = publish(LoginEventsPipeline::mergeLoginStreams)
