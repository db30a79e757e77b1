package app.playback.state

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.player.ui.MaxiplayerPage
import app.player.ui.PlayerPageStates
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.VodPlayerPageIntent
import de.meldalio.app.tv.pages.player.PlayerVodService
import io.reactivex.rxjava3.subjects.PublishSubject
import player.ui.PlayerProgressbarData
import playerui.PlayerUiState

/**
 * The VOD player page's whole screen, as PlayerVodPageContent calls it inside the page's Box: the maxi player with the
 * view model's metadata and tiles, the service's progress bar, handle and binge-watching states and the page's
 * visibility states, and over it the overlay of [playerState]. Any key the maxi player takes counts as user activity.
 */
@Composable
internal fun PlayerScreenContent(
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
    with(boxScope) {
        PlayerPageStates.MaxiplayerPage(
            modifier = Modifier.align(Alignment.BottomCenter),
            id = "playerVod_" + routeScope.intent.id,
            miniplayerItem = viewModel.uiState,
            onIndexChange = { onUserActivity() },
            playerProgressbarData = remember(playerUiState.value) { mutableStateOf<PlayerProgressbarData?>(playerUiState.value) },
            playerHandleState = playerVodService.getPlayerHandleState(),
            bingeWatchingState = playerVodService.getBingeWatchingState(),
            visibilityState = maxiPlayerVisibilityData,
            visibilitySubject = maxiPlayerVisibilityFlow,
            tileRow1 = viewModel.playerTiles,
            tileRow2 = viewModel.actionTiles,
            tileRow3 = viewModel.headerState,
            tileRow4 = viewModel.tilesState,
            showTiles = playbackTilesState,
            tileRow5 = viewModel.audioTiles,
            onBack = { maxiPlayerVisibilityFlow.onNext(PlayerPageStates.MaxiPlayerVisibilityState()) },
            onNext = { viewModel.nextEpisodeAction() },
            compact = maxiPlayerVisibilityData.value.visible || miniPlayerVisibilityData.value ||
                controlsVisibilityData.value || playbackTilesState.value,
        )
        playerState.value.overlay?.invoke()
    }
}
