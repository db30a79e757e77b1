package app.main.content

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.appcontext.AppContextProvider
import app.base.BaseModule
import app.base.ModuleParams
import app.betatest.ui.AppViewModel
import app.betatest.ui.foregroundContentChanges
import app.client.ApplicationClient
import clt.cache.ServiceClientContextCLT
import app.cmp.ConsentManagement
import app.cmp.model.CmpEnvironment
import app.codeid.CodeID
import app.compose.providers.effectProviders
import app.compose.providers.valueProviders
import app.compose.router.LocalRouterComponent
import app.compose.runtime.ObserveScreenState
import app.compose.runtime.rememberActionSignals
import app.config.AndroidAppContextProvider
import app.config.AndroidDcmManifestProvider
import app.config.AndroidPlatformContext
import app.config.AndroidServiceClientContextDET
import app.config.AndroidServiceClientContextPadi
import app.config.PinContext
import app.config.PlaybackHistoryCache
import app.config.SamContext
import app.config.SearchHistoryCache
import app.configuration.AppContext
import app.configuration.dcm.DcmEndpoints
import configuration.dcm.DcmUserData
import configuration.dcm.GetDcmManifestParams
import app.configuration.getCmpConfiguration
import app.configuration.getConfigurationBase
import app.configuration.getYoutubeConfiguration
import cts.model.TokenDeviceParams
import cts.model.TokenParams
import dcm.DcmManifestProvider
import app.deeplink.getAppPackageInfo
import app.modules.DefaultModules
import app.det.ServiceClientContextDET
import app.detail.ltv.ServiceClientContextLtv
import app.dialog2.AndroidPconPinDialogHandler
import app.dialog2.createLoginHandler
import graphql.GraphQlClient
import app.hardware.AndroidDeviceIDs
import app.packagestate.ScreenOnOffState
import keyevent.LocalKeyEventManager
import basemodel.LoginBaseModel
import app.monitoring.context.SystemMonitoringParameter
import app.mps.backend.ServiceClientContextMps
import app.navigation.layer.LocalFocusRegistry
import app.netflix.NetflixModule
import pin.backend.ParentalUnblockService
import pin.cache.ParentalControlCache
import app.platform.PlatformContext
import app.playback.PlaybackHistoryService
import app.rx.extensions.logErrors
import app.rx.extensions.retryWithTimer
import app.sam.context.ServiceClientContext
import app.search.SearchHistoryService
import app.serviceclient.ServiceHost
import app.systemmonitoring.SystemMonitoringModule
import app.tracking.NoOpTracker
import tv.bratezo.cache.ServiceClientContextBrateZo
import app.userdata.UserDataRepository
import app.userdata.isBetaUser
import app.userdata.softwareGroup
import app.vod.params.VoDResourceBaseParams
import app.wsi.LocalWsiResolver
import app.wsi.WsiInfo
import app.wsi.WsiResolver
import app.wsi.backend.WsiRepository
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.router.BaseIntentPriority
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.app.tv.services.ConnectionService
import de.meldalio.app.tv.services.OfflineStateError
import de.meldalio.net.http.client.RestClient
import de.meldalio.net.http.client.buildForRestClient
import de.meldalio.net.http.client.setAuthentication
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.reportError
import de.meldalio.systemmonitoring.trackConnectionState
import de.meldalio.tv.cts.backend.SyncSession
import de.meldalio.tv.padi.backend.ServiceClientCachePADI2
import de.meldalio.tv.vod.backend.ServiceClientContextVod
import de.meldalio.tv.watermark.backend.WatermarkBackend
import de.meldalio.tv.youtube.backend.SearchConfig
import de.meldalio.util.log.Logger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Combines the listed sub-modules. onConfig registers the service singletons and their shared
 * connection manager, and onPostRun feeds user data into them.
 */
class AppTvModule: BaseModule(
    SystemMonitoringModule(),
    LoginBaseModel(),
    DefaultModules(),
    AppViewModel(),
    NetflixModule()
) {
    /**
     * Holds the latest user data for the manifest provider, which receives it wrapped in
     * distinctUntilChanged so identical consecutive values are not passed on.
     */
    private val stateSubject: BehaviorSubject<DcmUserData> = BehaviorSubject.create()
    private val settings = SystemMonitoringParameter()

    /**
     * Only the online endpoint URLs pass through here; the offline URLs are used as configured.
     * For example, "a/{dcmConfigGroup}/b" becomes "a/atv-androidtv/b".
     */
    private fun replaceConfigGroupPlaceholder(valueWithPlaceholder: String) =
        valueWithPlaceholder.replace(
            oldValue = "{dcmConfigGroup}",
            newValue = "atv-androidtv",
        )

    /**
     * The subscriptions started below are never disposed, so they run for the life of the process.
     */
    @SuppressLint("CheckResult")
    override suspend fun onConfig(moduleParams: ModuleParams) {
        val connectionManager = ObservableConnectionManager(
            AppContext.getConfigurationBase().connectionChecks
        )
        // Throws if moduleParams is null or its context is not a Context, so configuration cannot
        // continue without one.
        val context = moduleParams?.context as Context
        val ids = AndroidDeviceIDs.getInstance()
        // The client carries device identity from the start; subscriber data is added in onPostRun
        // through setAuthentication.
        RestClient.buildForRestClient(
            ids.sessionId,
            ids.product,
            ids.fingerprint
        )
        PlatformContext.register(AndroidPlatformContext(context))

        val screenStateSubject = PublishSubject.create<ScreenOnOffState>()
        // Seeded with the online endpoints so the manifest provider has a value before the first
        // connection or screen state arrives.
        val actionSignals = BehaviorSubject.createDefault(
            DcmEndpoints(
                replaceConfigGroupPlaceholder(
                    AppContext.getConfigurationBase().dcmBaseUrl,
                ),
                replaceConfigGroupPlaceholder(
                    AppContext.getConfigurationBase().dcmDeviceUrl,
                ),
                replaceConfigGroupPlaceholder(
                    AppContext.getConfigurationBase().dcmManifestUrl
                ),
            )
        )

        // combineLatest emits only after both sources have emitted. The screen source starts with
        // "on", so the connection state alone drives the first result.
        Observables.combineLatest(
            connectionManager.getConnectionState().debounce { state ->
                if (state.isOffline) {
                    // An offline state is only passed on if it persists for 5 seconds. If the
                    // connection comes back within that time, the offline state is dropped.
                    Observable.timer(5, TimeUnit.SECONDS)
                } else {
                    Observable.timer(0, TimeUnit.SECONDS)
                }
            },
            screenStateSubject.debounce { screenState ->
                if (screenState.isScreenOn) {
                    // Screen-on is delayed 10 seconds, while screen-off passes at once. A quick
                    // off/on cycle therefore keeps using the endpoints of the screen-off state for
                    // 10 seconds.
                    Observable.timer(10, TimeUnit.SECONDS)
                } else {
                    Observable.timer(
                        0,
                        TimeUnit.SECONDS
                    )
                }
            }.startWithItem(ScreenOnOffState(true))
        ).map { combined: Pair<ObservableConnectionManager.ConnectionState, ScreenOnOffState> ->
            val state = combined.first
            val screenOnOffState = combined.second
            // Nothing is tracked while the screen is off, whatever the connection state.
            if (state.isOnline && screenOnOffState.isScreenOn) {
                SystemMonitoring.trackConnectionState(state)
            } else if (state.isOffline && screenOnOffState.isScreenOn) {
                SystemMonitoring.reportError(
                    OfflineStateError("state: $state"),
                    classID,
                    CodeID(0x01, "config")
                )
                SystemMonitoring.trackConnectionState(state)
            }
            // While offline with the screen on, the offline DCM endpoints are used
            if (state.isOffline && screenOnOffState.isScreenOn) {
                // Offline endpoints apply only while the screen is on. With the screen off, the
                // online endpoints are chosen even when offline.
                DcmEndpoints(
                    AppContext.getConfigurationBase().offlineDcmBaseUrl,
                    AppContext.getConfigurationBase().offlineDcmDeviceUrl,
                    AppContext.getConfigurationBase().offlineDcmManifestUrl
                )
            } else {
                DcmEndpoints(
                    replaceConfigGroupPlaceholder(
                        AppContext.getConfigurationBase().dcmBaseUrl,
                    ),
                    replaceConfigGroupPlaceholder(
                        AppContext.getConfigurationBase().dcmDeviceUrl,
                    ),
                    replaceConfigGroupPlaceholder(
                        AppContext.getConfigurationBase().dcmManifestUrl
                    )
                )
            }

        }.distinctUntilChanged()
            .retryWithTimer(TAG)
            .subscribe { actionSignals.onNext(it) }

        DcmManifestProvider.register(
            AndroidDcmManifestProvider(
                source = GetDcmManifestParams(
                    os = ids.os,
                    manufacturer = ids.manufacturer,
                    model = ids.model,
                    timestamp = ids.buildNumber.toLongOrNull() ?: 0L,
                    baseAppVersion = getAppPackageInfo(context).versionName
                ),
                actionSignal = actionSignals,
                stateSubject = stateSubject.distinctUntilChanged(),
                manifestCacheControl = connectionManager,
                context = context
            )
        )

        val samContext: ServiceClientContext = SamContext(
            loginHandler = createLoginHandler(),
            pconPinDialogHandler = AndroidPconPinDialogHandler.getInstance(),
            os = ids.os,
            connectionManager = connectionManager,
            isMediaOnRelay = settings,
        )
        // The context is started before it is registered, so it is already running when it becomes
        // available through the registry.
        samContext.start()
        ServiceClientContext.register(samContext)

        ServiceClientContextVod.register(
            source = ServiceClientContextVod(
                os = ids.os,
                connectionManager = connectionManager
            )
        )
        ApplicationClient.register(
            source = ApplicationClient()
        )
        ParentalUnblockService.register(
            source = PinContext()
        )
        SearchHistoryService.register(
            source = SearchHistoryCache()
        )
        PlaybackHistoryService.register(
            source = PlaybackHistoryCache()
        )

        SyncSession.register(
            SyncSession(
                connectionManager = connectionManager,
                params = TokenParams(
                    product = ids.product,
                    deviceParams = TokenDeviceParams(
                        ids.os,
                        ids.deviceType,
                        ids.buildNumber
                    )
                ),
                dbgTag = ids.os,
                tracker = NoOpTracker
            )
        )

        ConsentManagement.register(
            ConsentManagement(
                environment = AppContext.getCmpConfiguration().environment,
                connectionManager = connectionManager,
                cmpEnvironment = CmpEnvironment(
                    AppContext.getCmpConfiguration().apiEnvironment,
                    AppContext.getCmpConfiguration().bssEnvironment,
                    AppContext.getCmpConfiguration().gatewayEnvironment
                )
            )
        )

        ServiceClientContextMps.register(
            ServiceClientContextMps()
        )

        // These lambdas capture the context taken from moduleParams, so every provider sees the
        // same instance.
        AppContextProvider.register(
            source = AndroidAppContextProvider(
                contextProvider = { context }
            )
        )

        GraphQlClient.register(
            source = GraphQlClient(
                connectionManager = connectionManager
            )
        )

        ServiceClientContextCLT.register(
            source = ServiceClientContextCLT(
                connectionManager = connectionManager
            )
        )

        ServiceHost.register(
            ServiceHost(
                contextProvider = { context }
            )
        )

        ServiceClientContextBrateZo.register(
            source = ServiceClientContextBrateZo(
                connectionManager = connectionManager
            )
        )

        ServiceClientContextLtv.register(
            source = ServiceClientContextLtv(
                connectionManager = connectionManager
            )
        )

        // A missing scope delivery ID or serial number is passed as an empty string, and init()
        // runs before registration.
        ServiceClientCachePADI2.register(
            source = AndroidServiceClientContextPadi(
                scopeDeliveryId = ids.scopeDeliveryId.orEmpty(),
                macAddressProvider = ids.macAddressProvider::getMacAddress,
                serialNumber = ids.serialNumber.orEmpty(),
            ).apply { init() }
        )

        ServiceClientContextDET.register(
            source = AndroidServiceClientContextDET(
                ids.product,
                androidGetAppContext = { context },
            )
        )

        SearchConfig.register(
            SearchConfig(
                AppContext.getYoutubeConfiguration().baseUrl
            )
        )

        WatermarkBackend.register(
            WatermarkBackend(
                connectionManager
            )
        )

        valueProviders().register {
            // Each resolve call fetches again, and the fetched value is paired with the requested
            // wsi string.
            LocalWsiResolver provides object : WsiResolver {
                override fun resolve(wsi: String): Observable<WsiInfo> =
                    WsiRepository.fetch(wsi, settings).map { WsiInfo.create(wsi, it.value) }
            }
        }

        effectProviders().register {
            // Starts as null. Until the first screen event arrives, the offline callback treats
            // the screen as off and takes the exit branch.
            val lastScreenState = remember { mutableStateOf<ScreenOnOffState?>(null) }
            ObserveScreenState { event ->
                screenStateSubject.onNext(event)
                lastScreenState.value = event
            }
            val userActions = rememberActionSignals()
            val focusRegistry = LocalFocusRegistry.current
            val keyEventManager = LocalKeyEventManager.current
            val routerComponent = LocalRouterComponent.current
            // Keyed on Unit, so the service is created and started once each time this effect
            // enters composition.
            DisposableEffect(Unit) {
                ConnectionService(userActions, connectionManager, focusRegistry, context) {
                    if (lastScreenState.value?.isScreenOn == true) {
                        // With the screen on, the offline key is dispatched. Otherwise an exit
                        // intent is sent at high priority, and nothing happens if there is no
                        // router.
                        keyEventManager.dispatch(KeyCodeConfig.OFFLINEMODE_KEY)
                    } else {
                        routerComponent?.router?.handleIntent(
                            type = BaseIntentType.Exit,
                            priority = BaseIntentPriority.High
                        )
                    }
                }.start()
                // Leaving composition does not stop the service.
                onDispose { }
            }
            // This provider contributes only side effects, so it yields no value.
            null
        }
    }


    override suspend fun onPostRun() {
        val ids = AndroidDeviceIDs.getInstance()
        // Emits only once both user data and the foreground flag are known, then again on every
        // change of either.
        Observables.combineLatest(
            UserDataRepository.observeUserData(settings),
            foregroundContentChanges()
        ).doOnNext { (userData, hasForegroundContent) ->
            val logSink = Logger.logSink
            // The message is built only when a sink exists and INFO is enabled.
            if (logSink != null && Logger.minLevel <= Logger.Level.INFO) {
                logSink(
                    TAG,
                    "loginState: ${userData.loginState} userInfo: ${userData.userInfo} subscriberType: ${userData.subscriberInfo?.subscriberType}",
                    null,
                    null,
                    null
                )
            }
            // Authentication is reset on every emission, so a change in subscriber type reaches
            // the client immediately.
            RestClient.setAuthentication(
                ids.sessionId,
                ids.product,
                ids.fingerprint,
                userData.subscriberInfo?.subscriberType
            )
            stateSubject.onNext(
                DcmUserData(
                    subscriberId = userData.subscriberInfo?.subscriberType,
                    agentTobi = when {
                        // FUT takes precedence over BETA, and a user who is neither gets null.
                        userData.userInfo?.isFut == true -> "FUT"
                        userData.isBetaUser() -> "BETA"
                        else ->  null
                    },
                    softwareGroup = userData.softwareGroup(),
                    foreGroundContent = hasForegroundContent,
                )
            )
            // Only a logout clears the parental control cache, and any other status keeps it.
            if (userData.loginState.status.isLoggedOut) {
                ParentalControlCache.clear()
            }
            VoDResourceBaseParams.update(
                resourceIdentifier = userData.subscriberInfo?.subscriberType ?: ""
            )
        }.logErrors(TAG).subscribe()
    }
}
