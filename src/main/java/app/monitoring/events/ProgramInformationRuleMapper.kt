package app.monitoring.events

import Jc.k_2
import de.meldalio.systemmonitoring.SystemMonitoring.ProgramInformationEvent

object ProgramInformationRuleMapper : k_2<ProgramInformationEvent, ProgramInformationEvent> {
    override fun apply(programInformationEvent: ProgramInformationEvent) = toProgramInformationRule(programInformationEvent)
    /**
     * Sets forwardToVideoAnalytics unconditionally, with no configured rule consulted; all other
     * fields are kept by copy.
     */
    private fun toProgramInformationRule(programInformationEvent: ProgramInformationEvent): ProgramInformationEvent {
        return programInformationEvent.copy(
                forwardToVideoAnalytics = true)
    }
}
