package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.systemmonitoring.SystemMonitoring.PageLifecycleEvent
import de.meldalio.systemmonitoring.SystemMonitoring.SystemMonitoringEvent

class MatchingFocusFlatMap(val src : Gc.g_2<out SystemMonitoringEvent>) : Jc.k_2<PageLifecycleEvent, Gc.j_2<PageLifecycleEvent>>{
    /**
     * For each opening event, filters src down to FocusElement events for its page and
     * correlationId.
     */
    override fun apply(openingEvent: PageLifecycleEvent): Gc.j_2<PageLifecycleEvent> {
        return src
            .x0(PageLifecycleEvent::class.java)
            .b0(IsSameFocusEvent(openingEvent))
    }

}
