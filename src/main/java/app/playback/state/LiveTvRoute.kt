package app.playback.state

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.KeyWithLongPress
import app.navigation.layer.LayerScope
import compose.router.RouteScope
import de.meldalio.android.compose.intents.ContentIdType
import de.meldalio.android.compose.intents.LiveTVPlayerPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.ui.molecules.Miniplayer
import de.meldalio.android.compose.ui.molecules.MiniplayerItems
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import app.player.ui.MaxiplayerPage
import app.player.ui.PlayerPageStates
import feeds.LogicalChannel
import player.ui.PlayerProgressbarData
import de.meldalio.app.tv.pages.player.PlayerLtvService
import kotlinx.coroutines.launch
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.runtime.derivedStateOf
import de.meldalio.systemmonitoring.SystemMonitoring
import valraren.PageMonitoringData
import androidx.compose.ui.platform.LocalContext
import app.navigation.layer.LocalRootComponent
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import playerlocals.LocalPlayerLtvService

/**
 * The live TV player page, drawn by [PlayerRoutes.liveTvRoute] for a [LiveTVPlayerPageIntent]. It binds the page to the
 * live service PlayerModule provides, plays the intent's channel (chosen by its content id type, as
 * PlayerLtvDisposableEffect does) and shows the channel with its programme; UP/DOWN and CHANNEL_UP/DOWN zap (as
 * LockedLtvPage does), OK opens the maxi player (the mini player, the progress bar and a lane of the channels, whose
 * tiles switch to their channel), BACK closes it or leaves the page, which stops the player ([PlayerReleaseCallback]).
 */
object LiveTvRoute {
    private val zapKeys = listOf(KeyCodeConfig.UP_KEY, KeyCodeConfig.DOWN_KEY, KeyCodeConfig.CHANNEL_UP_KEY, KeyCodeConfig.CHANNEL_DOWN_KEY)

    @Composable
    fun Content(routeScope: RouteScope<MainRouterIntent, LiveTVPlayerPageIntent>) {
        val service = LocalPlayerLtvService.current
        val scope = rememberCoroutineScope()
        val channelTiles = remember { mutableStateOf<List<Tiles.TypedTile<*, *>>>(emptyList()) }
        // the page's model: its info bar, the maxi player's lanes (the channel's apps and what runs now on TV), the settings
        // menu and the INFO key; its streams end when the page leaves
        val context = LocalContext.current
        val rootComponent = LocalRootComponent.current
        val pageDispose = remember { PublishSubject.create<Unit>() }
        val maxiSubject = remember { BehaviorSubject.create<PlayerPageStates.MaxiPlayerVisibilityState>() }
        val vodService = LocalPlayerVodService.current
        val miniSubject = remember { BehaviorSubject.create<PlayerPageStates.MiniPlayerVisibilityState>() }
        val maxiState = remember { mutableStateOf(PlayerPageStates.MaxiPlayerVisibilityState()) }
        val miniState = remember { mutableStateOf(PlayerPageStates.MiniPlayerVisibilityState()) }
        // the maxi player shows as its state says: OK, BACK and the page's UI functions publish it
        val maxiVisible = remember { derivedStateOf { maxiState.value.visible } }
        val autoPlayProgress = remember { Animatable(0f) }
        val model = remember(service) {
            PlayerLtvPageModel(
                pageDispose, rootComponent, service, context, routeScope, scope, service.androidStorage, miniSubject, maxiSubject,
                miniState, maxiState, mutableStateOf(null), emptyList(), autoPlayProgress, service.monitoringParams,
            )
        }
        DisposableEffect(Unit) {
            val states = maxiSubject.subscribe { maxiState.value = it }
            val miniStates = miniSubject.subscribe { miniState.value = it }
            onDispose { states.dispose(); miniStates.dispose() }
        }
        DisposableEffect(service) {
            val channels = service.logicalChannels.subscribe { list ->
                channelTiles.value = list.map { channel -> channelTile(channel) { scope.launch { service.playChannel(channel) }; maxiSubject.onNext(PlayerPageStates.MaxiPlayerVisibilityState()) } }
            }
            onDispose { channels.dispose() }
        }
        // the location's saved state is released as the page leaves, once the page's other effects have ended
        DisposableEffect(routeScope.location, effect = StopPlaybackEffectFactory(routeScope))
        // the page's effect binds the UI functions and the model's streams, plays the intent's content and, as the page
        // leaves, stops the player (PlayerReleaseCallback); the page's streams end then
        DisposableEffect(
            routeScope.location,
            effect = PlayerLtvDisposableEffect(
                service, vodService, model, routeScope, maxiSubject, maxiState, pageDispose, scope,
                onBackPressed = { routeScope.history.startIntentAsync(type = BaseIntentType.Backward) },
                miniSubject, onMiniPlayerDismiss = { miniSubject.onNext(PlayerPageStates.MiniPlayerVisibilityState()) },
                PageMonitoringData(SystemMonitoring.PageLifecycleData(), service.monitoringParams), rootComponent, context,
                autoPlayProgress, TweenSpec(durationMillis = 7000, easing = LinearEasing),
            ),
        )
        DisposableEffect(routeScope.location) { onDispose { pageDispose.onNext(Unit) } }
        val channel = service.getCurrentLogicalChannel().value
        val program = service.getActiveProgram()
        val item = MiniplayerItems.MiniplayerItem(
            channelNumber = channel?.channelNumber?.toString(),
            channelLogo = channel?.bestStationName,
            channelName = channel?.bestPhysicalChannel?.title,
            programTitle = program?.program?.titleCorrected ?: program?.title,
        )
        // an age-rated programme's lock takes the page: the page's keys give way to its overlay, whose enter-PIN button
        // holds the focus (LockedLtvPage)
        val locked = service.parentalRatingLockState.value.locked
        LayerScope.Container(id = "liveTvPlayerPage") {
            // the video surface (the player stand-in renders no picture), as on the VOD page: the page's light texts read on it
            Box(Modifier.fillMaxSize().background(Color.Black))
            LayerScope.Key(KeyFilter(KeyCodeConfig.BACK_KEY)) {
                if (maxiVisible.value && !locked) maxiSubject.onNext(PlayerPageStates.MaxiPlayerVisibilityState())
                else routeScope.history.startIntentAsync(type = BaseIntentType.Backward)
                true
            }
            // the trick play keys act with the focus in the maxi player too; the arrows seek on the page's keys and the progress bar
            if (!locked) LiveTvTrickPlayKeys(service)
            // the channel keys zap while the focus is in the maxi player too (else the root page's handlers open a live page)
            if (!locked) LayerScope.Key(KeyFilter(listOf(KeyCodeConfig.CHANNEL_UP_KEY, KeyCodeConfig.CHANNEL_DOWN_KEY))) { PvrKeyEventHandler(service, miniSubject)(it); true }
            // the page's one element holds the focus, so the keys reach the page before the root page's handlers
            if (!locked) LayerScope.Element(id = "liveTvPlayerKeys", autofocus = true) {
                LiveTvSeekKeys(service)
                // in a recording UP/DOWN show the mini player and the channel keys go back to live TV; else they zap
                LayerScope.Key(KeyFilter(zapKeys)) { PvrKeyEventHandler(service, miniSubject)(it); true }
                LayerScope.Key(KeyFilter(KeyCodeConfig.OK_KEY)) { maxiSubject.onNext(PlayerPageStates.MaxiPlayerVisibilityState(visible = true)); true }
                // as on the locked page (LockedLtvPage): the option key opens the settings menu, INFO the programme's details
                LayerScope.Key(KeyFilter(KeyCodeConfig.OPTION_KEY)) { model.onSettingsItemSelected(); true }
                LayerScope.KeyWithLongPress(KeyFilter(KeyCodeConfig.INFO_KEY), onPress = ControllerRefreshAction(model), onLongPress = IgnoreKeyHandler::ignoreKey)
                if (maxiVisible.value) {
                    @Suppress("UNCHECKED_CAST")
                    CompositionLocalProvider(LocalProgressbarKeys provides { LiveTvSeekKeys(service) }) { PlayerPageStates.MaxiplayerPage(
                        id = "liveTvMaxiPlayer",
                        miniplayerItem = remember(item) { mutableStateOf(item) },
                        playerProgressbarData = service.progressbarData as MutableState<PlayerProgressbarData?>,
                        playerHandleState = service.playerHandleState,
                        visibilityState = remember { mutableStateOf(PlayerPageStates.MaxiPlayerVisibilityState(visible = true)) },
                        tileRow1 = channelTiles,
                        tileRow2 = model.nextEpisodeTilesState as MutableState<List<Tiles.TypedTile<*, *>>>,
                        onClose = { maxiSubject.onNext(PlayerPageStates.MaxiPlayerVisibilityState()) },
                        compact = true,
                    ) }
                }
            }
            if (locked || !maxiVisible.value) Box(Modifier.fillMaxSize().padding(48.dp)) {
                MiniplayerItems.Miniplayer(remember(item) { mutableStateOf(item) }, "liveTvMiniPlayer", Modifier.align(Alignment.BottomStart))
            }
            // a missing subscription or a parental lock (an age-rated programme) covers the player, asking for the PIN
            LockedLtvPage(service, model, maxiSubject)
            if (locked) LaunchedEffect(Unit) { focus("locked_channel::enter_pin_button") }
            // the maxi player takes the focus as it shows (its node that asks for it on entering: the progress bar, from
            // which DPAD_DOWN reaches its lanes); as it hides, the page's keys take it back
            else LaunchedEffect(maxiVisible.value) { focus(if (maxiVisible.value) "liveTvMaxiPlayer" else "liveTvPlayerKeys") }
        }
    }
}

/** A channel's tile in the maxi player's lane: its number and name; OK runs [onClick]. */
private fun channelTile(channel: LogicalChannel, onClick: () -> Unit): Tiles.TypedTile<*, *> = Tiles.ContentTile(
    extraData = channel, id = "channel${channel.channelNumber}", text = channel.bestPhysicalChannel?.title,
    contentDescription = channel.bestPhysicalChannel?.title.orEmpty(), topNumber = channel.channelNumber, onClick = onClick,
)
