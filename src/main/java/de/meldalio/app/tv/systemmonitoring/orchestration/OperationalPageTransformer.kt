package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.systemmonitoring.SystemMonitoring.PageLifecycleEvent
import de.meldalio.systemmonitoring.SystemMonitoring.SystemMonitoringEvent

class OperationalPageTransformer : Jc.k_2<Gc.g_2<out SystemMonitoringEvent>, Gc.j_2<Any>>{
    companion object {
        /**
         * Single shared instance, which is possible because the class holds no state.
         */
        val operationalPublisher = OperationalPageTransformer()
    }

    override fun apply(srcObservable: Gc.g_2<out SystemMonitoringEvent>): Gc.j_2<Any> {
        // Each EnterPage event opens a window, and MatchingFocusFlatMap looks up the FocusElement
        // event that closes it on the same source.
        val enterPageEvents = srcObservable
            .x0(PageLifecycleEvent::class.java)
            .b0(IsEnterPageEvent.enterPageFilter)

      // collect events from each enter page event until the matching focus event of the same page arrives
      return srcObservable
            .x0(PageLifecycleEvent::class.java)
            .b0(IsEnterOrFocusEvent.enterOrFocusFilter)
            .k(enterPageEvents, MatchingFocusFlatMap(srcObservable))
            .o0(SortByTimestamp.sortInstance)
            .c1(ReportPageOperational.reportInstance)
    }

}
