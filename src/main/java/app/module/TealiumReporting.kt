package app.module

import analytics.SessionCollector
import analytics.payload.ActiveEventFilter
import analytics.payload.PageDisplayMapper
import analytics.payload.PlaybackEventMapper
import analytics.payload.PlaybackPositionEnricher
import analytics.payload.PreviousEventData
import analytics.payload.PurchaseOrRentEventMapper
import analytics.payload.PurchaseSuccessFilter
import analytics.payload.StreamRestrictionCleaner
import analytics.payload.TealiumEnrichedEventData
import analytics.payload.TealiumEventBuilder
import analytics.payload.TealiumEventMap
import analytics.payload.TealiumPageDisplayMapper
import analytics.payload.TealiumPayloadSource
import analytics.payload.ValraRenEventMapper
import android.app.Application
import android.content.Context
import app.clientconfig.DcmRepositories
import app.hardware.AndroidDeviceIDs
import app.hardware.getDDDDeviceIDs
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.rx.extensions.retryWithTimer
import cmp.LanmeTraResponse
import cts.model.RecordingSettings
import de.meldalio.cmp.CMPVendorList
import de.meldalio.rxjava.Observables
import de.meldalio.rxjava.fromSuspend
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.tv.cmp.backend.ServiceClientCacheCMP
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import de.meldalio.util.log.Logger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import tealium.TealiumService
import tealium.TrackingEvent

private const val TEALIUM = "TealiumService"

/**
 * Starts Tealium with the manifest's configuration; its session follows the sign-in and the screen
 * ([TealiumService.manageSession]), and the monitoring events marked for Tealium reach it through
 * the payload steps, each with the attribute groups that [TealiumEventMap] names and the session
 * collector's data.
 */
internal fun startTealium(context: Context) {
    val params = SystemMonitoringParameter()
    val sessionCollector = SessionCollector(System.currentTimeMillis())
    // deferred: the configuration module registers the manifest's provider after this one starts
    Observable.defer { ServiceClientCacheConfiguration.fetchTealiumConfiguration(DcmRepositories.factory.configurationModel(), params) }
        .take(1)
        .map { it.data }
        .switchMap { configuration ->
            val shutdown = TealiumService.initialize(context.applicationContext as Application, configuration.tealiumEnabled,
                configuration.tealiumAccount, configuration.tealiumDataSourceID, configuration.tealiumEnvironment,
                configuration.tealiumProfile, Logger.level)
            Observable.combineLatest(ApplicationClientSam.loginStates(), SystemMonitoringEvents.sessionData) { login, session ->
                Triple(login.state.isActive, login.account?.username, session)
            }
                .distinctUntilChanged()
                .doOnNext { (loggedIn, userName, session) ->
                    TealiumService.manageSession(configuration.tealiumEnabled, userName, loggedIn, session)
                    sessionCollector.setSessionId(System.currentTimeMillis())
                }
                .doFinally(shutdown)
        }
        .retryWithTimer(TEALIUM)
        .subscribe()

    // the app's state that the attribute groups read
    val consent = BehaviorSubject.createDefault(LanmeTraResponse.DEFAULT)
    Observable.defer { ServiceClientCacheCMP.getLanmeTra(CMPVendorList.VendorListFtv, params) }.map { it.data }.retryWithTimer(TEALIUM).subscribe(consent::onNext)
    val recordingSettings = BehaviorSubject.createDefault(RecordingSettings())
    ApplicationClientSam.loggedInState().filter { it }
        .switchMap { CacheRepository.recordingSettings(params) }.retryWithTimer(TEALIUM).subscribe(recordingSettings::onNext)
    Observables.fromSuspend { AndroidDeviceIDs.getInstance().run { versionName to getDDDDeviceIDs() } }
        .switchMap { (appVersion, deviceInfo) ->
            tealiumEvents(params).concatMap { enriched ->
                val source = TealiumPayloadSource(enriched.event, deviceInfo, appVersion, emptyMap(), null,
                    recordingSettings.value!!, false, false, consent)
                Observables.fromSuspend { sessionCollector.getSessionData() }.map { session ->
                    TrackingEvent.TealiumEvent(enriched.event.timeStamp, enriched.eventName.eventName,
                        enriched.data + TealiumEventMap[enriched.eventName].orEmpty().flatMap { it(source) } + session)
                }
            }
        }
        .doOnNext(TealiumService::track)
        .retryWithTimer(TEALIUM)
        .subscribe()
}

/** The monitoring events marked for Tealium, each turned into its Tealium event by its payload steps. */
private fun tealiumEvents(params: SystemMonitoringParameter): Observable<TealiumEnrichedEventData> =
    SystemMonitoringEvents.eventsFor(TEALIUM)
        .filter(ActiveEventFilter)
        .publish { events ->
            Observable.merge(
                listOf(
                    events.ofType(SystemMonitoring.PageDisplayEvent::class.java)
                        .flatMap(PageDisplayMapper(params))
                        .map(TealiumPageDisplayMapper),
                    events.ofType(SystemMonitoring.PlaybackEvent::class.java)
                        .concatMap(PlaybackEventMapper(params))
                        .map(StreamRestrictionCleaner)
                        .map(TealiumEventBuilder)
                        .scan<Pair<PreviousEventData, TealiumEnrichedEventData?>>(PreviousEventData() to null) { previous, event ->
                            PlaybackPositionEnricher.apply(previous.first to event, event)
                        }
                        .flatMapIterable { listOfNotNull(it.second) },
                    events.ofType(SystemMonitoring.PurchaseOrRentEvent::class.java)
                        .filter(PurchaseSuccessFilter)
                        .map(PurchaseOrRentEventMapper),
                    events.ofType(SystemMonitoring.ValraRenEvent::class.java)
                        .map(ValraRenEventMapper),
                )
            )
        }
