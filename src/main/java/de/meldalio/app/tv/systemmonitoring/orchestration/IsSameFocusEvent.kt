/*
 * Predicate bound to one opening event. It passes a later FocusElement event only when that event
 * carries the same classID and correlationId.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import io.reactivex.rxjava3.functions.Predicate
import de.meldalio.systemmonitoring.SystemMonitoring.PageLifecycleEvent
import de.meldalio.systemmonitoring.SystemMonitoring.PageLifecycleReason

class IsSameFocusEvent (val openingEvent: PageLifecycleEvent)  : Predicate<PageLifecycleEvent> {
    override fun test(pageLifecycleEvent: PageLifecycleEvent): Boolean {
        return pageLifecycleEvent.pageLifecycleReason == PageLifecycleReason.FocusElement &&
                pageLifecycleEvent.pageLifecycleData?.classID == openingEvent.pageLifecycleData?.classID &&
                pageLifecycleEvent.correlationId == openingEvent.correlationId
    }
}
