/*
 * Turns the monitoring stream into page-operational reports. Each EnterPage event opens a buffer
 * of enter and focus events, and the buffer closes at the matching focus event of that page. Each
 * closed buffer is sorted, then reported. srcObservable is subscribed several times; through
 * publish these subscriptions share one upstream.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import de.meldalio.systemmonitoring.SystemMonitoring.PageLifecycleEvent
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent

class OperationalPageTransformer : Function<Observable<out MonitoringEvent>, ObservableSource<Any>>{
    companion object {
        val operationalPublisher = OperationalPageTransformer()
    }

    override fun apply(srcObservable: Observable<out MonitoringEvent>): ObservableSource<Any> {
        val enterPageEvents = srcObservable
            .ofType(PageLifecycleEvent::class.java)
            .filter(IsEnterPageEvent.enterPageFilter)

      // collect events from each enter page event until the matching focus event of the same page arrives
      return srcObservable
            .ofType(PageLifecycleEvent::class.java)
            .filter(IsEnterOrFocusEvent.enterOrFocusFilter)
            .buffer(enterPageEvents, MatchingFocusFlatMap(srcObservable))
            .map(SortByTimestamp.sortInstance)
            .switchMap(ReportPageOperational.reportInstance)
    }

}
