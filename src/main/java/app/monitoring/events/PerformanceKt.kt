package app.monitoring.events

import Gc.g_2
import app.monitoring.events.PerformanceConstraints.applyPerformanceConstraints
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent
import de.meldalio.systemmonitoring.SystemMonitoring.PerformanceEvent
import de.meldalio.tv.configuration.model.dcm.EventConstraints

/**
 * Rule mapping runs before applyPerformanceConstraints, so the constraints see the forwarding
 * flags the rule set.
 */
fun <T : MonitoringEvent> g_2<T>.performanceEvents(youboraEventConstraintsObservable: g_2<Pair<String, EventConstraints>>): g_2<PerformanceEvent> = this
        .x0(PerformanceEvent::class.java)
        .o0(PerformanceRuleMapper)
        .applyPerformanceConstraints(youboraEventConstraintsObservable)
