/*
 * Builds the composable content of the VOD player page. It remembers the page's UI state holders,
 * wires RxJava subjects that drive them, creates a VodPlayerViewModel from these and hands
 * everything to PlayerScreenContent inside a full-size Box. Each of the four subjects sets its
 * state on every emission and reverts it once no emission arrives for four seconds. Each
 * subscription ends when the dispose signal fires. The view model and the screen share the same
 * subjects, MutableStates and Animatable, so either side can trigger a visibility change. When the
 * content leaves composition, the DisposableEffect stops the view model.
 */
package app.playback.state

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.VodPlayerPageIntent
import de.meldalio.android.compose.navigation.ComposePage
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import app.lane.TVImage
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import app.compose.runtime.signalFlow as rememberDisposeSignal
import valraren.PageMonitoringData
import app.player.ui.PlayerPageStates
import playerui.PlayerUiState
import app.navigation.DrawableIds
import resources.StringIds
import app.navigation.layer.LocalRootComponent
import root.RootNavigation
import compose.router.RouteScope
import settings.storage as LocalStorage
import app.text.getString as stringResource
import playerlocals.LocalPlayerLtvService

/**
 * Returns a composable lambda with PageMonitoringData as receiver. routeScope is captured, and its
 * intent id becomes part of the page key below.
 */
internal fun PlayerVodPageContent(
    routeScope: RouteScope<MainRouterIntent, VodPlayerPageIntent>
): @Composable PageMonitoringData.() -> Unit = {
    val disposeSignal = rememberDisposeSignal()
    val context = LocalContext.current
    val rootComponent = LocalRootComponent.current
    val playerVodService = LocalPlayerVodService.current
    val ltvService = LocalPlayerLtvService.current
    val viewModelScope = rememberCoroutineScope()
    val storage = LocalStorage.current

    val playbackTilesState = rememberSaveable(
        saver = Saver<MutableState<Boolean>, Boolean>(
            save = { it.value },
            restore = { mutableStateOf(it) }
        )
    ) {
        // The Saver stores only the Boolean, so the tiles flag survives saved-state restoration
        // such as configuration changes. The other holders below use plain remember and start
        // over.
        mutableStateOf(false)
    }
    val maxiPlayerVisibilityData = remember {
        mutableStateOf(
            PlayerPageStates.MaxiPlayerVisibilityState()
        )
    }
    val miniPlayerVisibilityData = remember {
        mutableStateOf(false)
    }
    val controlsVisibilityData = remember {
        mutableStateOf(false)
    }
    val animatable = remember {
        // resetMaxiPlayerKeyHandler snaps back to this same starting value.
        Animatable(8f)
    }
    val tweenTiles = remember {
        TweenSpec<Float>(durationMillis = 7000, easing = LinearEasing)
    }
    val (playerState, resetPlayerState, dismissPlayerState) = remember {
        // The reset and dismiss lambdas both put back PlayerUiState(null), so either one returns
        // the state to its initial value. The three values are destructured by position.
        val state = mutableStateOf(PlayerUiState(null))
        Triple(
            state,
            { state.value = PlayerUiState(null) },
            { state.value = PlayerUiState(null) }
        )
    }

    val miniPlayerVisibilityFlow = remember {
        // Debounce example: emissions at 0 s and 3 s each set the flag true, and the false write
        // happens only at 7 s, four seconds after the last one. The subscription is never disposed
        // by hand and ends only through takeUntil.
        PublishSubject.create<Unit>().also { subject ->
            subject
                .doOnNext { miniPlayerVisibilityData.value = true }
                .debounce(4L, TimeUnit.SECONDS)
                .doOnNext { miniPlayerVisibilityData.value = false }
                .takeUntil(disposeSignal)
                .subscribe()
        }
    }

    val controlsVisibilityFlow = remember {
        // The controls flag follows the same pattern: true on every emission, false after four
        // quiet seconds.
        PublishSubject.create<Unit>().also { subject ->
            subject
                .doOnNext { controlsVisibilityData.value = true }
                .debounce(4L, TimeUnit.SECONDS)
                .doOnNext { controlsVisibilityData.value = false }
                .takeUntil(disposeSignal)
                .subscribe()
        }
    }

    val tilesStateFlow = remember {
        // Both onUserActivity and the view model feed this subject. Each feed restarts the
        // four-second window before the tiles flag drops back to false.
        PublishSubject.create<Unit>().also { subject ->
            subject
                .doOnNext { playbackTilesState.value = true }
                .debounce(4L, TimeUnit.SECONDS)
                .doOnNext { playbackTilesState.value = false }
                .takeUntil(disposeSignal)
                .subscribe()
        }
    }

    // The maxi player state falls back to its default four seconds after the last emission.
    val maxiPlayerVisibilityFlow = remember {
        // This subject carries the state to show, unlike the Unit subjects above. The first
        // doOnNext copies the emitted value rather than a fixed true.
        PublishSubject.create<PlayerPageStates.MaxiPlayerVisibilityState>().also { subject ->
            subject
                .doOnNext { maxiPlayerVisibilityData.value = it }
                .debounce(4L, TimeUnit.SECONDS)
                .doOnNext { maxiPlayerVisibilityData.value = PlayerPageStates.MaxiPlayerVisibilityState() }
                .takeUntil(disposeSignal)
                .subscribe()
        }
    }

    val viewModel = remember {
        // The ids are fixed strings, while title and text come from string resources. The first
        // tile uses an icon, and the second uses an image URL.
        val tiles = listOf(
            Tiles.FunctionalTile(
                id = "All episodes",
                title = stringResource(context, StringIds.ALL_EPISODES),
                text = stringResource(context, StringIds.ALL_EPISODES),
                icon = Integer.valueOf(DrawableIds.EPISODES)
            ),
            Tiles.FunctionalTile(
                id = "Program overview",
                text = stringResource(context, StringIds.PROGRAM_OVERVIEW),
                image = TVImage.resourceUrl(DrawableIds.OVERVIEW)
            )
        )
        // remember creates the view model once. Later recompositions reuse it with the values
        // captured here.
        VodPlayerViewModel(
            disposeSignal,
            rootComponent,
            playerVodService,
            context,
            routeScope,
            viewModelScope,
            storage,
            maxiPlayerVisibilityFlow,
            tilesStateFlow,
            maxiPlayerVisibilityData,
            playbackTilesState,
            animatable,
            tiles,
            monitoringParams,
        )
    }

    val playerUiState = remember {
        // The progress is read once and remembered, so recomposition does not fetch it again.
        playerVodService.getPlayerProgress()
    }

    DisposableEffect(Unit) {
        onDispose {
            // Keyed on Unit, this disposal runs only when the content leaves composition, not on
            // recomposition.
            viewModel.onStop()
        }
    }

    val onUserActivity = remember {
        {
            // Any user activity expands the maxi player and shows the tiles. Both emissions
            // restart their four-second timers.
            maxiPlayerVisibilityFlow.onNext(PlayerPageStates.MaxiPlayerVisibilityState(true))
            tilesStateFlow.onNext(Unit)
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Named here so the Box's scope can be passed to PlayerScreenContent as an argument.
        val boxScope = this
        // The key joins the page key with the intent id, so a different intent id yields a
        // different page key. onBack is given an empty lambda.
        RootNavigation.ComposePage(
            key = pageKey(PlayerVodPage) + "__" + routeScope.intent.id,
            onBack = { }
        ) {
            PlayerScreenContent(
                boxScope,
                playerState,
                viewModel,
                playerVodService,
                maxiPlayerVisibilityFlow,
                maxiPlayerVisibilityData,
                tilesStateFlow,
                playbackTilesState,
                animatable,
                routeScope,
                playerUiState,
                miniPlayerVisibilityData,
                controlsVisibilityData,
                miniPlayerVisibilityFlow,
                controlsVisibilityFlow,
                onUserActivity,
                context
            )
        }
    }
}
