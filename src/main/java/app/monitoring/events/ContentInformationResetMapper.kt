/*
 * Implemented as an RxJava Function so it can be handed straight to map. The incoming event object
 * is returned as a copy instead of being changed in place.
 */
package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.functions.Function

/**
 * Downstream receives copy(forwardToYoubora = true) in place of each incoming content information
 * event.
 */
internal object ContentInformationResetMapper : Function<SystemMonitoring.ContentInformationEvent, SystemMonitoring.ContentInformationEvent> {

    override fun apply(contentInformationEvent: SystemMonitoring.ContentInformationEvent) = resetContentInformation(contentInformationEvent)

    /**
     * copy leaves every other field as it was in the input, so an event that already has the flag
     * set comes out equal to it.
     */
    private fun resetContentInformation(contentInformationEvent: SystemMonitoring.ContentInformationEvent) =
            contentInformationEvent.copy(forwardToYoubora = true)
}
