/*
 * Accepts a UI tagging start event only when its class id is in satisfactionPageIds; every other
 * start event is rejected.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.functions.Predicate

object StartEventFilter : Predicate<SystemMonitoring.UITaggingStartEvent> {
    override fun test(event: SystemMonitoring.UITaggingStartEvent) =
        event.classID in satisfactionPageIds
}
