/*
 * Passes a start event only when its appDisplay or classID differs from the previous event fixed
 * at construction. A match on both is rejected.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import io.reactivex.rxjava3.functions.Predicate
import de.meldalio.systemmonitoring.SystemMonitoring.UITaggingStartEvent

internal class PageChangeFilter(private val previous: UITaggingStartEvent) :
        Predicate<UITaggingStartEvent> {
    override fun test(event: UITaggingStartEvent): Boolean {
        return event.appDisplay != previous.appDisplay || event.classID != previous.classID
    }
}
