/*
 * Predicate that passes only page lifecycle events whose reason is EnterPage or FocusElement, so
 * the buffers in OperationalPageTransformer collect just these events.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import io.reactivex.rxjava3.functions.Predicate
import de.meldalio.systemmonitoring.SystemMonitoring.PageLifecycleEvent
import de.meldalio.systemmonitoring.SystemMonitoring.PageLifecycleReason

class IsEnterOrFocusEvent : Predicate<PageLifecycleEvent> {

    companion object {
        /**
         * Stateless, so one shared instance serves every caller.
         */
        val enterOrFocusFilter = IsEnterOrFocusEvent()
    }

    override fun test(pageLifecycleEvent: PageLifecycleEvent): Boolean =
        pageLifecycleEvent.pageLifecycleReason == PageLifecycleReason.EnterPage || pageLifecycleEvent.pageLifecycleReason == PageLifecycleReason.FocusElement


}
