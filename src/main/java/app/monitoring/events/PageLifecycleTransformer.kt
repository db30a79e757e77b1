/*
 * Turns a stream of monitoring events into page lifecycle events whose forwarding flags come from
 * configured monitoring rules. As a side effect, it also reports a screen view for each root-layer
 * page entry. pageLifecycleStream subscribes to the source twice: every PageLifecycleEvent goes
 * through PageLifecycleRuleMapper, and root EnterPage events also go through
 * PageLifecycleReporter. The reporter sends a screen view and emits nothing, so the merged output
 * carries one event per input event. publishPageLifecycle hands it a published source so the two
 * branches share one subscription.
 */
package app.monitoring.events

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import app.configuration.AppContext
import app.configuration.monitoring
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent
import de.meldalio.systemmonitoring.SystemMonitoring.PageLifecycleEvent
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendScreenView
import de.meldalio.systemmonitoring.TAG
import de.meldalio.util.log.Logger

object PageLifecycleTransformer : Function<Observable<out MonitoringEvent>, ObservableSource<PageLifecycleEvent>> {

    override fun apply(source: Observable<out MonitoringEvent>) : ObservableSource<PageLifecycleEvent> {
        return pageLifecycleStream(source)
    }

    private fun pageLifecycleStream(source: Observable<out MonitoringEvent>): Observable<PageLifecycleEvent> {
        // Each inner Observable.just emits its single item at once, so switching to the next event
        // never drops an earlier rule result.
        val pageLifecycleFromQueue = source.ofType(PageLifecycleEvent::class.java).switchMap(PageLifecycleRuleMapper)

        // The reporter returns Observable.never(), so this branch adds no items. switchMap
        // disposes the previous never-ending inner source on each new root entry.
        val pageLifecycleDataForwardable = source.ofType(PageLifecycleEvent::class.java)
                .filter(PageEnterRootFilter).switchMap(PageLifecycleReporter)

        return Observable.merge(pageLifecycleFromQueue, pageLifecycleDataForwardable)
    }

    /**
     * Passes only EnterPage events whose data layer is "root". Null pageLifecycleData fails
     * through the safe call.
     */
    object PageEnterRootFilter : Predicate<PageLifecycleEvent> {
        override fun test(it: PageLifecycleEvent)
                = it.pageLifecycleReason == SystemMonitoring.PageLifecycleReason.EnterPage
                && it.pageLifecycleData?.layer == "root"
    }

    object PageLifecycleRuleMapper : Function<PageLifecycleEvent, ObservableSource<PageLifecycleEvent>> {
        override fun apply(pageLifecycleEvent: PageLifecycleEvent) = toMonitoringRule(pageLifecycleEvent)
        // Apply Monitoring rules
        private fun toMonitoringRule(pageLifecycleEvent: PageLifecycleEvent): Observable<PageLifecycleEvent> {
            // The rule is looked up by lifecycle reason alone, and all four forward flags are
            // replaced by its values, discarding those the event carried.
            val monitoringRule = AppContext.monitoring
                    .findPageLifecycleRule(pageLifecycleEvent.pageLifecycleReason, "unsigned")
            Logger.v(SystemMonitoring.TAG, "PageLifecycle - monitoringRule: $monitoringRule")
            return Observable.just(pageLifecycleEvent.copy(
                    forwardToInstrumentation = monitoringRule.forwardToInstrumentation,
                    forwardToTealium = monitoringRule.forwardToTealium,
                    forwardToUI = monitoringRule.forwardToUI,
                    forwardToYoubora = monitoringRule.forwardToYoubora
            ))
        }
    }

    object PageLifecycleReporter : Function<PageLifecycleEvent, ObservableSource<PageLifecycleEvent>> {

        override fun apply(pageLifecycleEvent: PageLifecycleEvent) = reportPageLifecycle(pageLifecycleEvent)
        private fun reportPageLifecycle(pageLifecycleEvent: PageLifecycleEvent): ObservableSource<PageLifecycleEvent> {
            // When the data or its classID is missing, GlobalClassIDs.Unknown is used, so a screen
            // view is still sent under that title.
            val classID = pageLifecycleEvent.pageLifecycleData?.classID ?: GlobalClassIDs.Unknown
            SystemMonitoringEvents.sendScreenView(screenName = classID.title,
                    type = pageLifecycleEvent.pageLifecycleData?.voiceIntentPayloadType,
                    correlationId = pageLifecycleEvent.correlationId,
                    timeStamp = pageLifecycleEvent.timeStamp)
            return Observable.never()
        }
    }
}
