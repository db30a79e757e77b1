/*
 * Sets the forwarding flag to true on page display events, either as a direct call or as an RxJava
 * map function applied to each emitted event.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.functions.Function

/**
 * Maps page display events to a copy with the forward-to-Tealium flag set.
 */
internal object ClearPageDisplayFlagMapper :
    Function<SystemMonitoring.PageDisplayEvent, SystemMonitoring.PageDisplayEvent> {
    fun clearPageDisplayFlag(pageDisplayEvent: SystemMonitoring.PageDisplayEvent): SystemMonitoring.PageDisplayEvent {
        return pageDisplayEvent.copy(forwardToTealium = true)
    }

    /**
     * Delegates to clearPageDisplayFlag, so both entry points give the same result.
     */
    override fun apply(t: SystemMonitoring.PageDisplayEvent): SystemMonitoring.PageDisplayEvent =
        clearPageDisplayFlag(t)
}
