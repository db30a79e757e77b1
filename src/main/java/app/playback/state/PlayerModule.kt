/*
 * Wires up playback: it registers live TV and VOD player routes whose entry hooks gate navigation
 * and clear the background player. It also registers two providers, each creating one player
 * service and exposing it to the composition. Each provider feeds its service a target state from
 * rememberPlayerState. That function folds HDMI and lifecycle events into a BehaviorSubject of
 * DeviceStates and maps it to Stopped, Started or Resumed. One playerStore instance is shared by
 * the entry checks and both services.
 */
package app.playback.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import app.background.getBackgroundService
import app.base.BaseModule
import app.channel2.checkGuestModeOnEnter
import app.channel2.checkLTVPlayerAllowedForUser
import app.clientconfig.DcmRepositories
import app.compose.runtime.signalFlow
import app.compose.runtime.HdmiConnectionState
import app.compose.runtime.ObserveHdmiConnection
import app.compose.runtime.ObserveLifecycleEvent
import app.compose.runtime.subscriptionEffect
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.NavigationHolders
import app.navigation.layer.LocalRootComponent
import app.rx.extensions.awaitFirst
import app.window.LocalActivity
import compose.router.Route
import de.meldalio.android.compose.intents.LiveTVPlayerPageIntent
import de.meldalio.android.compose.intents.VodPlayerPageIntent
import de.meldalio.app.tv.pages.player.PlayerLtvService
import de.meldalio.app.tv.pages.player.PlayerServiceTargetState
import de.meldalio.app.tv.pages.player.PlayerVodService
import de.meldalio.rxjava.offlineStateStream
import de.meldalio.util.log.Logger
import display.capabilities.DisplayCapabilities
import settings.storage as LocalStorageHolder
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import playerlocals.LocalPlayerLtvService
import tv.theme.AppTheme
import java.util.concurrent.CancellationException

@Suppress("DEPRECATION")
class PlayerModule : BaseModule() {

    /**
     * Monitoring parameter keyed by TAG; the same instance goes to the live TV entry checks and to
     * both player services.
     */
    private val playerStore: SystemMonitoringParameter = SystemMonitoringParameter(parameterContext = TAG)

    /**
     * Each call remembers its own subject and its own mapped Observable. This means the live TV
     * and VOD providers track device state separately, and recomposition keeps the same stream.
     */
    @Composable
    private fun rememberPlayerState(): Observable<PlayerServiceTargetState> {
        val state = remember { BehaviorSubject.createDefault(DeviceStates()) }
        val hdmiConnectedSinceFirstTrue = remember { mutableStateOf(false) }
        // HDMI reports are only logged until the cable has been seen plugged in once, so a device
        // with no cable reported is not forced into Stopped. After that, every report, plugged or
        // unplugged, is written into the subject.
        ObserveHdmiConnection { hdmiConnectionState: HdmiConnectionState ->
            // Ignore HDMI states until the cable has been reported plugged in once
            if (hdmiConnectionState.cablePluggedIn && !hdmiConnectedSinceFirstTrue.value) {
                hdmiConnectedSinceFirstTrue.value = true
            }
            if (hdmiConnectedSinceFirstTrue.value) {
                val debugLogger = Logger.debugLogger
                if (debugLogger != null && Logger.logLevel <= Logger.Level.DEBUG) {
                    debugLogger(TAG, "HDCP HANDLING: HDMI hdmiConnected ${hdmiConnectionState.cablePluggedIn}", null, null, null)
                }
                state.value
                    ?.copy(
                        hdmiConnected = hdmiConnectionState.cablePluggedIn
                    )
                    ?.let { state.onNext(it) }
            } else {
                val debugLogger = Logger.debugLogger
                if (debugLogger != null && Logger.logLevel <= Logger.Level.DEBUG) {
                    debugLogger(TAG, "HDCP HANDLING: HDMI hdmiConnected (skipped) ${hdmiConnectionState.cablePluggedIn}", null, null, null)
                }
            }
        }
        // Every lifecycle event resets hdmiConnected to null, so an earlier unplugged report stops
        // forcing Stopped. For example, HDMI reports false, then the lifecycle moves to RESUMED:
        // the target becomes Resumed until HDMI reports false again.
        ObserveLifecycleEvent { _, lifecycleState ->
            state.value
                ?.copy(
                    lifecycleState = lifecycleState.targetState,
                    hdmiConnected = null
                )
                ?.let { state.onNext(it) }
        }
        return remember {
            // Examples: (STARTED, null) gives Started, (RESUMED, true) gives Resumed, (RESUMED,
            // false) gives Stopped, and the initial (null, null) gives Stopped.
            // distinctUntilChanged drops repeats, so two consecutive updates mapping to Resumed
            // emit once.
            state.map { deviceStates ->
                // Hard stop if no hdmi connection
                if (deviceStates.hdmiConnected == false) {
                    PlayerServiceTargetState.Stopped
                } else {
                    when (deviceStates.lifecycleState) {
                        Lifecycle.State.STARTED -> PlayerServiceTargetState.Started
                        Lifecycle.State.RESUMED -> PlayerServiceTargetState.Resumed

                        // Destroyed, Initialized, Created or no state yet
                        else -> PlayerServiceTargetState.Stopped
                    }
                }
            }.distinctUntilChanged()
        }
    }

    override suspend fun config() {

        NavigationHolders.secondaryHolder.registerRoute {

            val routeEnterContext = LocalContext.current
            val router = NavigationHolders.secondaryHolder

            // Live TV entry waits for the first offline-state value and throws
            // CancellationException when offline. Otherwise it runs the guest mode and user
            // checks, and only then clears the background player.
            Route(routerState = router, typ = LiveTVPlayerPageIntent::class, onEnter = { ctx ->
                    if (DcmRepositories.factory.networkStateProvider().offlineStateStream().awaitFirst()) {
                        throw CancellationException("Navigation to LTV Player not allowed in offline mode")
                    }

                    checkGuestModeOnEnter(
                        ctx,
                        routeEnterContext,
                        true,
                        playerStore
                    )

                    checkLTVPlayerAllowedForUser(ctx.rootComponent, routeEnterContext, playerStore)

                    try {
                        // A failure to clear the background player is logged and swallowed, so it
                        // does not block entering the player page.
                        ctx.rootComponent.getBackgroundService()
                            .updatePlayer(null)
                    } catch (e: Exception) {
                        val errorLogger = Logger.errorLogger
                        if (errorLogger != null && Logger.logLevel <= Logger.Level.ERROR) {
                            errorLogger(TAG, "Unable to clear the background", e, null, null)
                        }
                    }
                }
            , content = PlayerRoutes.liveTvRoute)

            // VOD entry has no offline or user checks; it only clears the background player, with
            // the same log-and-continue handling.
            Route(routerState = router, typ = VodPlayerPageIntent::class, onEnter = { ctx ->

                    try {
                        ctx.rootComponent.getBackgroundService()
                            .updatePlayer(null)
                    } catch (e: Exception) {
                        val errorLogger = Logger.errorLogger
                        if (errorLogger != null && Logger.logLevel <= Logger.Level.ERROR) {
                            errorLogger(TAG, "Unable to clear the background", e, null, null)
                        }
                    }
                }
            , content = PlayerRoutes.vodRoute)
        }

        NavigationHolders.primaryHolder.registerProvider {
            val context = LocalContext.current
            val rootComponent = LocalRootComponent.current
            val settings = LocalStorageHolder.current
            val displayCapabilities = LocalActivity.current
            val actionSignals= signalFlow()
            val tvBackgrounds = AppTheme.tvBackgrounds

            val playerService = remember {
                PlayerLtvService(
                    context,
                    actionSignals,
                    rootComponent,
                    settings,
                    tvBackgrounds,
                    DisplayCapabilities(displayCapabilities),
                    playerStore,
                )
            }

            val targetPlayerServiceState = rememberPlayerState()

            // Subscribe to player service state and start service operations on entrance
            subscriptionEffect(Unit) {
                // bindStreamObservers runs before the target-state Observable is returned. This
                // means the service's observers are in place before the first target state reaches
                // onTargetStateChanged.
                playerService.bindStreamObservers()
                targetPlayerServiceState.doOnNext {
                    playerService.onTargetStateChanged(it)
                }
            }
            LocalPlayerLtvService provides playerService
        }

        // Mirrors the live TV provider with PlayerVodService: subscribeToStreams runs before
        // changePlayerState gets target states, and the service is exposed through
        // getPlayerVodServiceLocal().
        NavigationHolders.primaryHolder.registerProvider {

            val context = LocalContext.current
            val rootComponent = LocalRootComponent.current
            val settings = LocalStorageHolder.current
            val displayCapabilities = LocalActivity.current
            val actionSignals= signalFlow()
            val tvBackgrounds = AppTheme.tvBackgrounds

            val playerService = remember {
                PlayerVodService(
                    context,
                    actionSignals,
                    rootComponent,
                    settings,
                    tvBackgrounds,
                    DisplayCapabilities(displayCapabilities),
                    playerStore,
                )
            }

            val targetPlayerServiceState = rememberPlayerState()

            // Subscribe to player service state and start service operations on entrance
            subscriptionEffect(Unit) {
                playerService.subscribeToStreams()
                targetPlayerServiceState.doOnNext {
                    playerService.changePlayerState(it)
                }
            }
            getPlayerVodServiceLocal() provides playerService
        }
    }

    /**
     * Null fields mean not yet reported; a null hdmiConnected never forces Stopped by itself.
     */
    private data class DeviceStates(
        val lifecycleState: Lifecycle.State? = null,
        val hdmiConnected: Boolean? = null,
    )

    /**
     * Empty companion that the TAG extension property attaches to.
     */
    companion object
}
