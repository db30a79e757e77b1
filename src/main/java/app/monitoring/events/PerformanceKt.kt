/*
 * Selects performance events from a monitoring stream and applies the configured rule to each via
 * PerformanceRuleMapper. It then passes them through applyPerformanceConstraints with the given
 * stream of Youbora constraint pairs.
 */
package app.monitoring.events

import io.reactivex.rxjava3.core.Observable
import app.monitoring.events.EventConstraints.applyPerformanceConstraints
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent
import de.meldalio.systemmonitoring.SystemMonitoring.PerformanceEvent
import de.meldalio.tv.configuration.model.dcm.EventConstraints

fun <T : MonitoringEvent> Observable<T>.performanceEvents(youboraEventConstraintsObservable: Observable<Pair<String, EventConstraints>>): Observable<PerformanceEvent> = this
        .ofType(PerformanceEvent::class.java)
        .map(PerformanceRuleMapper)
        .applyPerformanceConstraints(youboraEventConstraintsObservable)
