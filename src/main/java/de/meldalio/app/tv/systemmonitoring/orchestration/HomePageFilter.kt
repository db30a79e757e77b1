/*
 * Passes only start events whose classID equals GlobalClassIDs.HomePage, for use as an RxJava
 * predicate.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import io.reactivex.rxjava3.functions.Predicate
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.SystemMonitoring.UITaggingStartEvent

internal object HomePageFilter : Predicate<UITaggingStartEvent> {
    override fun test(event: UITaggingStartEvent): Boolean {
        return event.classID == GlobalClassIDs.HomePage
    }
}
