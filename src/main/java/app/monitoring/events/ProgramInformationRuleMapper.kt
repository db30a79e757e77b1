package app.monitoring.events

import io.reactivex.rxjava3.functions.Function
import de.meldalio.systemmonitoring.SystemMonitoring.ProgramInformationEvent

object ProgramInformationRuleMapper : Function<ProgramInformationEvent, ProgramInformationEvent> {
    override fun apply(programInformationEvent: ProgramInformationEvent) = toProgramInformationRule(programInformationEvent)
    /**
     * Sets forwardToYoubora unconditionally, with no configured rule consulted; all other
     * fields are kept by copy.
     */
    private fun toProgramInformationRule(programInformationEvent: ProgramInformationEvent): ProgramInformationEvent {
        return programInformationEvent.copy(
                forwardToYoubora = true)
    }
}
