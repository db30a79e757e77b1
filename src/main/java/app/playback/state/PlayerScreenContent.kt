package app.playback.state

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.StringText as Text
import app.player.ui.PlayerPageStates
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.player.ui.MaxiplayerPage
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.elementHolder
import de.meldalio.android.compose.navigation.Element
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.VodPlayerPageIntent
import de.meldalio.android.compose.ui.molecules.Miniplayer
import de.meldalio.android.compose.ui.molecules.MiniplayerItems
import de.meldalio.app.tv.pages.player.PlayerVodService
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import player.ui.PlayerProgressbarData
import playerlocals.LocalPlayerLtvService
import playerui.PlayerUiState
import valraren.PageMonitoringData

/**
 * The VOD player page's screen, as PlayerVodPageContent calls it inside the page's Box (for its page's monitoring
 * data): [PlayerDisposableEffect] starts the intent's playback and binds the page to the service, the page's controls
 * ([PlayerVodPage.buildControls], in the page's focused element) take the keys, and while the mini or maxi player is up the mini player shows the
 * view model's title and metadata with the position and the end time, over the (black) video surface. Over it the overlay of [playerState],
 * the mini player's next-episode lane ([VodNextEpisodeLane]) and the binge-watching overlay ([BingeWatchingPage]).
 */
@Composable
internal fun PageMonitoringData.PlayerScreenContent(
    boxScope: BoxScope,
    playerState: MutableState<PlayerUiState>,
    viewModel: VodPlayerViewModel,
    playerVodService: PlayerVodService,
    maxiPlayerVisibilityFlow: PublishSubject<PlayerPageStates.MaxiPlayerVisibilityState>,
    maxiPlayerVisibilityData: MutableState<PlayerPageStates.MaxiPlayerVisibilityState>,
    tilesStateFlow: PublishSubject<Unit>,
    playbackTilesState: MutableState<Boolean>,
    animatable: Animatable<Float, AnimationVector1D>,
    routeScope: RouteScope<MainRouterIntent, VodPlayerPageIntent>,
    playerUiState: MutableState<PlayerProgressbarData>,
    miniPlayerVisibilityData: MutableState<Boolean>,
    controlsVisibilityData: MutableState<Boolean>,
    miniPlayerVisibilityFlow: PublishSubject<Unit>,
    controlsVisibilityFlow: PublishSubject<Unit>,
    onUserActivity: () -> Unit,
    context: Context,
) {
    val ltvService = LocalPlayerLtvService.current
    val scope = rememberCoroutineScope()
    val progressSpec = remember { TweenSpec<Float>(durationMillis = 7000, easing = LinearEasing) }
    val resetOverlay = remember { { playerState.value = PlayerUiState(null) } }
    DisposableEffect(
        routeScope.location,
        PlayerDisposableEffect(
            playerVodService, ltvService, viewModel, routeScope, viewModel.maxiSubject, maxiPlayerVisibilityData,
            viewModel.disposable, this, resetOverlay, viewModel.miniSubject, resetOverlay, scope, context,
            viewModel.rootComponent, animatable, progressSpec
        )
    )
    // the maxi player (not its reduced form, which the mini player stands for) shows as its state says: OK and the keys
    // in it publish it (onUserActivity), BACK and the page's timer hide it
    val maxiVisible = maxiPlayerVisibilityData.value.visible && !maxiPlayerVisibilityData.value.reduced
    val buttons = remember { PlayerButtonsProvider(context, viewModel, maxiPlayerVisibilityData, playerVodService) }
    val hideMaxi = remember { { viewModel.maxiSubject.onNext(PlayerPageStates.MaxiPlayerVisibilityState()) } }
    // the page's container: any key in the maxi player keeps it up (the container sees it before the maxi player does),
    // BACK that the maxi player leaves hides it
    val page = elementHolder.current
    if (maxiVisible) {
        DisposableEffect(page) { onDispose(page?.keyEvents?.addBeforeListener("vodMaxiPlayer") { onUserActivity(); false } ?: {}) }
        LayerScope.Key(KeyFilter(KeyCodeConfig.BACK_KEY)) { hideMaxi(); true }
    }
    // the page's one element holds the focus, so its controls' keys reach the page before the root page's handlers
    LayerScope.Element(id = "vodPlayerControls", autofocus = true) {
    PlayerVodPage.buildControls(
        viewModel, playerVodService, viewModel.miniSubject, viewModel.miniState, viewModel.maxiSubject,
        maxiPlayerVisibilityData, animatable
    )
    LayerScope.Key(KeyFilter(KeyCodeConfig.OK_KEY)) { onUserActivity(); true }
    with(boxScope) {
        // the video surface (the player stand-in renders no picture)
        Box(Modifier.fillMaxSize().background(Color.Black))
        if (maxiVisible) {
            PlayerPageStates.MaxiplayerPage(
                id = "vodMaxiPlayer",
                miniplayerItem = viewModel.uiState,
                playerProgressbarData = @Suppress("UNCHECKED_CAST") (playerUiState as MutableState<PlayerProgressbarData?>),
                playerHandleState = playerVodService.playerHandleState,
                visibilityState = maxiPlayerVisibilityData,
                visibilitySubject = maxiPlayerVisibilityFlow,
                onClose = hideMaxi,
                functions = remember { mutableStateOf(buttons()) },
                compact = true,
            )
        } else if (viewModel.miniState.value.visible || maxiPlayerVisibilityData.value.visible || miniPlayerVisibilityData.value ||
            controlsVisibilityData.value) {
            Column(Modifier.align(Alignment.BottomStart).padding(48.dp)) {
                MiniplayerItems.Miniplayer(viewModel.uiState, "vodMiniPlayer_" + routeScope.intent.id)
                val progress = playerUiState.value
                val seconds = progress.playerPositionMs / 1000
                Text("${progress.playerHandleTime ?: "%d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60)} / ${progress.endtime}")
            }
        }
        playerState.value.overlay?.invoke()
    }
    }
    // the maxi player's function buttons take the focus as it shows (on Details, the one marked autofocus); as it hides,
    // the page's controls take it back
    val shown = remember { mutableStateOf(false) }
    LaunchedEffect(maxiVisible) {
        if (maxiVisible || shown.value) page?.focus(if (maxiVisible) "vodMaxiPlayer::functionalButtons" else "vodPlayerControls")
        shown.value = shown.value || maxiVisible
    }
    with(boxScope) {
        // the mini player's next-episode lane above it, while its state shows it
        Box(Modifier.align(Alignment.BottomStart).padding(start = 48.dp, bottom = 200.dp)) { VodNextEpisodeLane(viewModel) }
    }
    // the binge-watching overlay: skip recap, skip intro, and the next episode during the credits
    val skipRecapSubject = remember { BehaviorSubject.create<Pair<Boolean, Long>>() }
    val skipIntroSubject = remember { BehaviorSubject.create<Pair<Boolean, Long>>() }
    BingeWatchingPage(
        playerVodService, maxiPlayerVisibilityData, viewModel.miniState, rememberTimedVisibility(skipRecapSubject),
        rememberTimedVisibility(skipIntroSubject), skipRecapSubject, skipIntroSubject
    )
}
