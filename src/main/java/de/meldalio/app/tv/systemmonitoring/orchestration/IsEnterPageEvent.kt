/*
 * Predicate that passes only EnterPage lifecycle events. OperationalPageTransformer uses each of
 * them as the signal that opens a new buffer, one per page entry.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import io.reactivex.rxjava3.functions.Predicate
import de.meldalio.systemmonitoring.SystemMonitoring.PageLifecycleEvent
import de.meldalio.systemmonitoring.SystemMonitoring.PageLifecycleReason

class IsEnterPageEvent : Predicate<PageLifecycleEvent> {

    companion object {
        val enterPageFilter = IsEnterPageEvent()
    }

    override fun test(pageLifecycleEvent: PageLifecycleEvent): Boolean =
        pageLifecycleEvent.pageLifecycleReason == PageLifecycleReason.EnterPage

}
