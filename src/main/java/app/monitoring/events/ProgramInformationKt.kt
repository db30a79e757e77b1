package app.monitoring.events

import Gc.g_2
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent
import de.meldalio.systemmonitoring.SystemMonitoring.ProgramInformationEvent

/**
 * Every program information event leaves here marked for video analytics.
 */
fun <T : MonitoringEvent> g_2<T>.programInformationEvents(): g_2<ProgramInformationEvent> = this
        .x0(ProgramInformationEvent::class.java)
        // Apply Rules
        .o0(ProgramInformationRuleMapper)
