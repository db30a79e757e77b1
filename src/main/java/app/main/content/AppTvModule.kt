/*
 * Configures the TV app at startup. onConfig builds one connection manager and reads the device
 * IDs, then installs backend contexts, caches and services into their static holders and registers
 * composable providers for the navigation layers. Connection and screen on/off states are
 * debounced and combined to pick which DCM endpoints feed the manifest provider, and the same pair
 * drives connection-state monitoring. onPostRun streams user data into stateSubject, the user-data
 * input of that manifest provider, and updates the user agent, parental caches and VoD defaults
 * from each emission.
 */
package app.main.content

import ala.backend.ServiceClientHolder
import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.appcontext.AppContextProvider
import app.base.BaseModule
import app.base.ModuleParams
import app.betatest.ui.AppViewModel
import app.betatest.ui.blackScreenCheckFlow
import app.client.ApplicationClient
import clt.cache.ServiceClientContextCLT
import app.cmp.ConsentManagement
import app.cmp.model.CmpEnvironment
import app.codeid.CodeID
import app.navigation.NavigationHolders
import app.main.mainLayerConfig
import compose.router.routerHistoryLocal
import app.compose.runtime.screenStateEffect
import app.compose.runtime.signalFlow
import app.config.AndroidAppContextProvider
import app.config.AndroidDcmManifestProvider
import app.config.AndroidServiceClientContextHardware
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
import app.configuration.configurationBase
import app.configuration.youtube
import cts.model.TokenDeviceParams
import cts.model.TokenParams
import dcm.DcmManifestProvider
import deeplink.currentPackageInfo
import app.modules.DefaultModules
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
import app.navigation.layer.LocalRootComponent
import app.netflix.NetflixModule
import pin.backend.ParentalUnblockService
import pin.cache.ParentalControlCache
import hardware.HardwareServiceClientContext
import app.playback.PlaybackHistoryService
import app.rx.extensions.logErrors
import app.rx.extensions.retryWithTimer
import app.scope.HandlerScopeEffect
import app.sam.context.ServiceClientContext
import app.search.SearchHistoryService
import app.serviceclient.ServiceHost
import app.systemmonitoring.SystemMonitoringModule
import app.tracking.NoOpTracker
import tv.bratezo.cache.ServiceClientContextBrateZo
import app.userdata.UserDataRepository
import app.userdata.isBetaTester
import app.userdata.deviceConfigGroup
import app.vod.params.VoDResourceBaseParams
import signing.ActionResult
import signing.GridConfig
import signing.localState
import app.wsi.WsiInfo
import app.wsi.backend.WsiRepository
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.router.BaseIntentPriority
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.app.tv.services.ConnectionService
import de.meldalio.app.tv.services.OfflineStateError
import de.meldalio.net.http.client.RestClient
import de.meldalio.net.http.client.buildForRestClient
import de.meldalio.net.http.client.addUserAgentDetails
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.reportError
import de.meldalio.systemmonitoring.sendConnectionState
import de.meldalio.tv.cts.backend.SyncSession
import de.meldalio.tv.padi.backend.ServiceClientCachePADI2
import de.meldalio.tv.sam3.common.UserLoginStateType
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
 * Passes five child modules to BaseModule; this module adds the app-wide wiring in onConfig and
 * the user-data stream in onPostRun.
 */
class AppTvModule: BaseModule(
    SystemMonitoringModule(),
    LoginBaseModel(),
    DefaultModules(),
    AppViewModel(),
    NetflixModule()
) {
    /**
     * Written by onPostRun and read by the DCM manifest provider; being a BehaviorSubject, it
     * hands the latest user data to the provider whenever the provider subscribes.
     */
    private val stateSubject: BehaviorSubject<DcmUserData> = BehaviorSubject.create()
    /**
     * One monitoring-parameter instance shared by SamContext, WsiRepository.fetch and
     * UserDataRepository.getUserData.
     */
    private val settings = SystemMonitoringParameter()

    /**
     * Replaces every occurrence of the placeholder, e.g. "a/{dcmConfigGroup}/b" becomes
     * "a/atv-androidtv/b"; text without the placeholder is returned unchanged.
     */
    private fun replaceConfigGroupPlaceholder(valueWithPlaceholder: String) =
        valueWithPlaceholder.replace(
            oldValue = "{dcmConfigGroup}",
            newValue = "atv-androidtv",
        )

    @SuppressLint("CheckResult")
    override suspend fun onConfig(moduleParams: ModuleParams) {
        // This single instance is passed to the DCM provider, SAM, VoD, sync, consent, GraphQL,
        // CLT, BrateZo, LTV and watermark backends and to ConnectionService, so all of them see
        // the same online checks.
        val connectionManager = ObservableConnectionManager(
            AppContext.configurationBase.onlineChecks
        )
        // The cast throws if moduleParams or its context is null, so onConfig needs a context to
        // proceed.
        val context = moduleParams?.context as Context
        val ids = AndroidDeviceIDs.getInstance()
        // Sets the base user-agent details; onPostRun later adds the subscriber type to them.
        RestClient.buildForRestClient(
            ids.reportDataModelVersion,
            ids.versionName,
            ids.deviceName
        )
        HardwareServiceClientContext.instance = AndroidServiceClientContextHardware(context)

        // Fed only by the screen-state provider registered at the end of onConfig; as a
        // PublishSubject it does not replay, so events before the combine subscribes are not seen.
        val screenStateSubject = PublishSubject.create<ScreenOnOffState>()
        // Starts with the regular, placeholder-replaced endpoints, so the manifest provider has
        // endpoints before any connection state arrives.
        val actionSignals = BehaviorSubject.createDefault(
            DcmEndpoints(
                replaceConfigGroupPlaceholder(
                    AppContext.configurationBase.dcmBootstrapUrl,
                ),
                replaceConfigGroupPlaceholder(
                    AppContext.configurationBase.dcmErrorMessagesUrl,
                ),
                replaceConfigGroupPlaceholder(
                    AppContext.configurationBase.dcmManifestUrl
                ),
            )
        )

        // combineLatest emits only once both sides have a value; the screen side gets one at once
        // from startWithItem.
        Observables.combineLatest(
            connectionManager.connectionState.debounce { state ->
                if (state.isOffline) {
                    // An offline state must last 5 seconds without a newer state before it passes,
                    // which filters short connection drops.
                    Observable.timer(5, TimeUnit.SECONDS)
                } else {
                    // Online states pass without delay.
                    Observable.timer(0, TimeUnit.SECONDS)
                }
            },
            screenStateSubject.debounce { screenState ->
                if (screenState.isScreenOn) {
                    // Screen-on must hold for 10 seconds before it passes; screen-off passes at
                    // once.
                    Observable.timer(10, TimeUnit.SECONDS)
                } else {
                    // startWithItem comes after the debounce, so the initial screen-on value is
                    // not delayed.
                    Observable.timer(
                        0,
                        TimeUnit.SECONDS
                    )
                }
            }.startWithItem(ScreenOnOffState(true))
        ).map { combined: Pair<ObservableConnectionManager.ConnectionState, ScreenOnOffState> ->
            val state = combined.first
            // Only the screen-on cases report; with the screen off neither a connection state nor
            // an error is sent.
            val screenOnOffState = combined.second
            if (state.isOnline && screenOnOffState.isScreenOn) {
                SystemMonitoringEvents.sendConnectionState(state)
            } else if (state.isOffline && screenOnOffState.isScreenOn) {
                // The offline case logs an error with this module's classID before also sending
                // the connection state.
                SystemMonitoringEvents.reportError(
                    OfflineStateError("state: $state"),
                    classID,
                    CodeID(0x01, "config")
                )
                SystemMonitoringEvents.sendConnectionState(state)
            }
            // While offline with the screen on, the offline DCM endpoints are used
            if (state.isOffline && screenOnOffState.isScreenOn) {
                // Example: offline with screen on gives these offline endpoints; once online
                // again, the regular URLs below are used.
                DcmEndpoints(
                    AppContext.configurationBase.dcmOfflineBootstrap,
                    AppContext.configurationBase.dcmOfflineErrorMessages,
                    AppContext.configurationBase.dcmOfflineManifest
                )
            } else {
                // Every other case, including offline with the screen off, uses the regular URLs
                // with the config group filled in.
                DcmEndpoints(
                    replaceConfigGroupPlaceholder(
                        AppContext.configurationBase.dcmBootstrapUrl,
                    ),
                    replaceConfigGroupPlaceholder(
                        AppContext.configurationBase.dcmErrorMessagesUrl,
                    ),
                    replaceConfigGroupPlaceholder(
                        AppContext.configurationBase.dcmManifestUrl
                    )
                )
            }

        }.distinctUntilChanged()
            .retryWithTimer(TAG)
            .subscribe { actionSignals.onNext(it) }

        // The provider gets endpoint changes from actionSignals and user data from stateSubject.
        DcmManifestProvider.setInstance(
            AndroidDcmManifestProvider(
                dcmManifestParams = GetDcmManifestParams(
                    deviceId = ids.deviceId,
                    deviceModel = ids.model,
                    applicationModel = ids.globalApplicationModel,
                    apiLevel = ids.apiLevel.substringAfterLast(' ').toLongOrNull() ?: 0L,
                    version = context.currentPackageInfo().versionName
                ),
                dcmBootstrapObservable = actionSignals,
                dcmUserDataObservable = stateSubject.distinctUntilChanged(),
                connectionManager = connectionManager,
                context = context
            )
        )

        // The login and PIN handlers kept here are reused by the HandlerScopeEffect provider
        // below.
        val samContext: ServiceClientContext = SamContext(
            loginHandler = createLoginHandler(),
            pconPinHandler = AndroidPconPinDialogHandler.instance,
            deviceId = ids.deviceId,
            connectionManager = connectionManager,
            monitoringParams = settings,
        )
        // Loads the context before registering it, so the registered context is already loaded.
        samContext.load()
        ServiceClientContext.register(samContext)

        ServiceClientContextVod.instance =
            ServiceClientContextVod(
                deviceId = ids.deviceId,
                connectionManager = connectionManager
            )
        ApplicationClient.instance =
            ApplicationClient()

        ParentalUnblockService.register(
            source = PinContext()
        )
        SearchHistoryService.register(
            source = SearchHistoryCache()
        )
        PlaybackHistoryService.register(
            source = PlaybackHistoryCache()
        )

        // Local bookmarks are handed NoOpTracker.
        SyncSession.instance =
            SyncSession(
                connectionManager = connectionManager,
                authenticationData = TokenParams(
                    appVersion = ids.versionName,
                    device = TokenDeviceParams(
                        ids.deviceId,
                        ids.model,
                        ids.apiLevel
                    )
                ),
                deviceId = ids.deviceId,
                localBookmarks = NoOpTracker
            )


        // Environment, API, BSS and gateway settings all come from the same CMP configuration.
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

        // the ALA client the user PIN change asks
        ServiceClientHolder.instance =
            ServiceClientHolder()

        ServiceClientContextMps.context =
            ServiceClientContextMps()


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

        ServiceClientContextCLT.context =
            ServiceClientContextCLT(
                connectionManager = connectionManager
            )


        ServiceHost.setInstance(
            ServiceHost(
                contextCallback = { context }
            )
        )

        ServiceClientContextBrateZo.register(
            ServiceClientContextBrateZo(
                connectionManager = connectionManager
            )
        )

        ServiceClientContextLtv.register(
            source = ServiceClientContextLtv(
                connectionManager = connectionManager
            )
        )

        // A missing chip ID or serial number is passed as an empty string, and the stored salts
        // are loaded before registration.
        ServiceClientCachePADI2.instance = (
            AndroidServiceClientContextPadi(
                chipID = ids.chipID.orEmpty(),
                macAddress = { ids.lazyProps.getMacAddress().orEmpty() },
                serialNumber = ids.serialNumber.orEmpty(),
            ).apply { logLoad() }
        )

        GraphQlClient.client =
            AndroidServiceClientContextDET(
                ids.versionName,
                contextCallback = { context },
            )


        SearchConfig.instance =
            SearchConfig(
                AppContext.youtube.apiKey
            )


        WatermarkBackend.instance =
            WatermarkBackend(
                connectionManager
            )


        // The provider only composes the effect and contributes no value, hence the null.
        mainLayerConfig.registerProvider {
            // The login and PIN handlers open their dialogs in the scope of each activity's root (the
            // main activity's, and a PIN dialog activity's while it shows).
            HandlerScopeEffect(samContext.loginHandler, samContext.pconPinHandler)
            null
        }

        NavigationHolders.primaryHolder.registerProvider {
            // Each load call fetches again, and the fetched value is paired with the requested
            // wsi string.
            localState provides object : GridConfig {
                override fun load(wsi: String): Observable<ActionResult> =
                    WsiRepository.fetch(wsi, settings).map { WsiInfo.create(wsi, it.value1) }
            }
        }

        // Forwards screen events both to screenStateSubject, which feeds the endpoint selection,
        // and to local state used by the offline callback.
        NavigationHolders.primaryHolder.registerProvider {
            // Stays null until the first screen event arrives.
            val lastScreenState = remember { mutableStateOf<ScreenOnOffState?>(null) }
            screenStateEffect { event ->
                screenStateSubject.onNext(event)
                lastScreenState.value = event
            }
            val userActions = signalFlow()
            val focusRegistry = LocalRootComponent.current
            val keyEventManager = LocalKeyEventManager.current
            val routerComponent = routerHistoryLocal.current
            // Keyed on Unit, so the ConnectionService is created once when this provider enters
            // composition, not on each recomposition.
            DisposableEffect(Unit) {
                ConnectionService(userActions, connectionManager, focusRegistry, context) {
                    // A null state counts as not screen-on: before any screen event, the callback
                    // takes the exit branch.
                    if (lastScreenState.value?.isScreenOn == true) {
                        // With the screen on, going offline is signalled as a virtual key event.
                        keyEventManager.sendVirtualKey(KeyCodeConfig.OFFLINEMODE_KEY)
                    } else {
                        // Otherwise an exit intent is started at high priority; if there is no
                        // router component, nothing happens.
                        routerComponent?.history?.startIntentAsync(
                            type = BaseIntentType.Exit,
                            priority = BaseIntentPriority.High
                        )
                    }
                }.observeConnectionState()
                onDispose { }
            }
            null
        }
    }


    /**
     * Every time user data or the black-screen flag changes, the steps below run in this order;
     * errors are logged under TAG.
     */
    override suspend fun onPostRun() {
        val ids = AndroidDeviceIDs.getInstance()
        Observables.combineLatest(
            UserDataRepository.getUserData(settings),
            blackScreenCheckFlow
        ).doOnNext { (userData, hasForegroundContent) ->
            val logSink = Logger.logSink
            // The message is built only when a sink exists and INFO is enabled.
            if (logSink != null && Logger.minLevel <= Logger.Level.INFO) {
                logSink(
                    TAG,
                    "loginState: ${userData.loginState} userInfo: ${userData.userInfo} subscriberType: ${userData.accountSettings?.subscriberType}",
                    null,
                    null,
                    null
                )
            }
            // Repeats the base user-agent values with the current subscriber type, which may be
            // null.
            RestClient.addUserAgentDetails(
                ids.reportDataModelVersion,
                ids.versionName,
                ids.deviceName,
                userData.accountSettings?.subscriberType
            )
            stateSubject.onNext(
                DcmUserData(
                    subscriberType = userData.accountSettings?.subscriberType,
                    userType = when {
                        // A friendly user test member is "FUT" even if also a beta tester; neither
                        // gives null.
                        userData.userInfo?.friendlyUserTestMember == true -> "FUT"
                        userData.isBetaTester() -> "BETA"
                        else ->  null
                    },
                    contextGroup = userData.deviceConfigGroup(),
                    atHome = hasForegroundContent,
                )
            )
            // Parental control caches are cleared on each emission that has the logged-out state.
            if (userData.loginState.state == UserLoginStateType.LoggedOut) {
                ParentalControlCache.resetCaches()
            }
            // A missing subscriber type is passed as an empty string.
            VoDResourceBaseParams.updateDefaults(
                subscriberType = userData.accountSettings?.subscriberType ?: ""
            )
        }.logErrors(TAG).subscribe()
    }
}
