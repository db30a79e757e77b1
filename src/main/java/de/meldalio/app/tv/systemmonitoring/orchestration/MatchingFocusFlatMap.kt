/*
 * For each opening EnterPage event, builds the observable that closes that event's buffer: the
 * source narrowed to FocusElement events with the same classID and correlationId.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import de.meldalio.systemmonitoring.SystemMonitoring.PageLifecycleEvent
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent

class MatchingFocusFlatMap(val src : Observable<out MonitoringEvent>) : Function<PageLifecycleEvent, ObservableSource<PageLifecycleEvent>>{
    override fun apply(openingEvent: PageLifecycleEvent): ObservableSource<PageLifecycleEvent> {
        // Each call subscribes to src again, with a new IsSameFocusEvent holding its own opening
        // event.
        return src
            .ofType(PageLifecycleEvent::class.java)
            .filter(IsSameFocusEvent(openingEvent))
    }

}
