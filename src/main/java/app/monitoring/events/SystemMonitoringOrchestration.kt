/*
 * Routes monitoring events through a fixed chain. Each event is logged, then filled with network,
 * screen and lifecycle state by ApplicationStateFlow, then logged again. It is then fanned out to
 * many branches, each of which selects and transforms its own event types, and their results are
 * merged and logged once more. publish lets all branches share one upstream subscription, so none
 * of them resubscribes. Branches choose events by type, so an event type that no branch accepts is
 * dropped, and one that several branches accept is emitted once by each. Several branches are
 * called through import aliases, so their call names differ from the names that are imported.
 */
package app.monitoring.events

import io.reactivex.rxjava3.core.Observable
import android.content.Context
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.logOnEvents
import de.meldalio.app.tv.systemmonitoring.orchestration.itemFocusEvents as clearFocusFlags
import de.meldalio.app.tv.systemmonitoring.orchestration.pageDisplayEvents as clearPageDisplayFlags
import de.meldalio.app.tv.systemmonitoring.orchestration.valraRenEvents as clearValraRenFlags
import de.meldalio.app.tv.systemmonitoring.orchestration.epgPageTransform
import de.meldalio.app.tv.systemmonitoring.orchestration.homePageTransform
import de.meldalio.app.tv.systemmonitoring.orchestration.mapCompanionData
import de.meldalio.app.tv.systemmonitoring.orchestration.mapDetImpressions
import de.meldalio.app.tv.systemmonitoring.orchestration.detailPageLtv as pageActionTransform
import de.meldalio.app.tv.systemmonitoring.orchestration.homePage as pageDisplayTransform
import de.meldalio.app.tv.systemmonitoring.orchestration.detailPagePvr as pageExitTransform
import de.meldalio.app.tv.systemmonitoring.orchestration.publishPageLifecycle as pageFocusTransform
import de.meldalio.app.tv.systemmonitoring.orchestration.castDetailPage as pageNavigationTransform
import de.meldalio.app.tv.systemmonitoring.orchestration.epgPage as pageSelectionTransform
import de.meldalio.app.tv.systemmonitoring.orchestration.publish as publish2
import de.meldalio.app.tv.systemmonitoring.orchestration.publishEvents
import de.meldalio.app.tv.systemmonitoring.orchestration.publishPurchaseDurations as publishMonitoringEvents
import de.meldalio.app.tv.systemmonitoring.orchestration.detailPageVod as publishPageLifecycleEvents
import de.meldalio.app.tv.systemmonitoring.orchestration.uiTaggingEvents as publishWithRetry
import de.meldalio.app.tv.systemmonitoring.orchestration.publishFtuDurations as shareEventStream
import de.meldalio.app.tv.systemmonitoring.orchestration.publishOfflineDurations as shareMonitoringStream
import de.meldalio.app.tv.systemmonitoring.orchestration.shareStream
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.tv.configuration.model.dcm.EventConstraints
import de.meldalio.util.log.Logger

/**
 * Because this uses switchMap, a new incoming event cancels the state step for the previous event
 * if that step has not emitted yet, for example while session data has still produced nothing. In
 * that case only the newest event goes on. monitoringParams and the constraints stream go only to
 * the branches that take them, and the context supplier reaches only applyErrorRules.
 */
fun <T : SystemMonitoring.MonitoringEvent> Observable<T>.orchestrate(
    monitoringParams: SystemMonitoringParameter,
    youboraEventConstraintsObservable: Observable<Pair<String, EventConstraints>>,
    context: () -> Context
): Observable<SystemMonitoring.MonitoringEvent> =
    logOnEvents("eventOrchestration", level = Logger.Level.VERBOSE, transformOnNext = StartEventLogger)
        .switchMap(ApplicationStateFlow::applicationEvents)
        .logOnEvents("eventOrchestration", level = Logger.Level.VERBOSE, transformOnNext = SecondStartEventLogger)
        .publish {
            // Observable.merge forwards items from all branches as they arrive, so output order
            // follows timing, not list order. An error from any one branch ends the whole merged
            // stream and disposes the other branches. The last six entries pass their event types
            // through unchanged.
            Observable.merge<SystemMonitoring.MonitoringEvent>(
                listOf(
                    it.mapCompanionData(),
                    it.contentInformationEvents(),
                    it.mapDetImpressions(monitoringParams),
                    it.deviceInfoEvents(),
                    it.deviceSessionStateStream(),
                    it.applyErrorRules(monitoringParams, youboraEventConstraintsObservable, context),
                    it.mapFtuCancelEvents(),
                    it.mapFtuFinishEvents(),
                    it.mapFtuStartEvents(),
                    it.clearFocusFlags(),
                    it.mapLifecycleEvents(),
                    it.publishLoginEvents(),
                    it.mapLogoutEvents(),
                    it.mapNavigationEvents(),
                    it.mapNetworkEvents(),

                    it.clearPageDisplayFlags(),
                    it.publishPageLifecycle(),
                    it.performanceEvents(youboraEventConstraintsObservable),

                    it.publishEvents(),
                    it.shareStream(),
                    it.shareEventStream(),
                    it.publish2(),
                    it.shareMonitoringStream(),

                    it.pageFocusTransform(),
                    it.epgPageTransform(),
                    it.homePageTransform(),
                    it.pageDisplayTransform(),
                    it.pageSelectionTransform(),
                    it.pageNavigationTransform(),
                    it.pageActionTransform(),
                    it.pageExitTransform(),
                    it.publishPageLifecycleEvents(),

                    it.playbackEvents(),
                    it.programInformationEvents(),
                    it.purchaseOrRentEvents(),
                    it.purchaseOrRentStartEvents(),
                    it.clearValraRenFlags(),

                    it.publishMonitoringEvents(),


                    it.thirdPartyAppEvents(),

                    it.publishWithRetry(),
                    it.ofType(SystemMonitoring.GuestModeEvent::class.java),
                    it.ofType(SystemMonitoring.PerformanceStartEvent::class.java),
                    it.ofType(SystemMonitoring.PlayerInformationEvent::class.java),
                    it.ofType(SystemMonitoring.RcuProfileDataEvent::class.java),
                    it.ofType(SystemMonitoring.ScreenEvent::class.java),
                    it.ofType(SystemMonitoring.StreamingInformationEvent::class.java)

                )
            ).logOnEvents("eventOrchestration", level = Logger.Level.VERBOSE, transformOnNext = FinishedEventLogger)
        }
