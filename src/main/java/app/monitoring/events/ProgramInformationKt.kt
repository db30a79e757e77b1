/*
 * Selects program information events from a monitoring stream and passes each through
 * ProgramInformationRuleMapper, which marks it for Youbora without reading any rule.
 */
package app.monitoring.events

import io.reactivex.rxjava3.core.Observable
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent
import de.meldalio.systemmonitoring.SystemMonitoring.ProgramInformationEvent

fun <T : MonitoringEvent> Observable<T>.programInformationEvents(): Observable<ProgramInformationEvent> = this
        .ofType(ProgramInformationEvent::class.java)
        // Apply Rules
        .map(ProgramInformationRuleMapper)
