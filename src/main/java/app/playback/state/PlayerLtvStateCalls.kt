package app.playback.state

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationEndReason
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TweenSpec
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.coroutines.launchOnMain
import app.navigation.layer.FocusRegistry
import app.player.ui.PlayerPageStates
import compose.router.BaseIntent
import compose.router.Location
import compose.router.LocationState
import compose.router.RouteScope
import de.meldalio.android.compose.intents.LaunchSource
import de.meldalio.android.compose.intents.LiveTVPlayerPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.pages.player.PlayerLtvService
import de.meldalio.app.tv.pages.player.switchChannel
import feeds.LogicalChannel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asObservable
import de.meldalio.android.compose.intents.PlaybackLaunchReason
import playback.PlaybackUtils
import recording.SingleRecordingItem
import valraren.PageMonitoringData

/* The call forms of the live player page's effect (PlayerLtvDisposableEffect) and its loaders, each handing on to the
 * route's, the intent's or the live service's own member. */

/** The route's location (the page shown) and its intent, as the live page's files call them. */
internal fun <B : BaseIntent, T : B> RouteScope<B, T>.current(): Location<T> = location
internal fun <T : BaseIntent> Location<T>.intent(): T = intent
internal fun <T : BaseIntent> Location<T>.currentIntent(): T = intent
/** The live route shows only as a full page here: no page shows it as a mini player (the player stops as the route
 * leaves, PlayerReleaseCallback), so each time it shows it starts its content. */
@Suppress("UnusedReceiverParameter")
internal fun Location<*>.isMiniPlayer() = false
/** A location's session is its saved state; closing it releases the state as the page leaves. */
internal val Location<*>.session: LocationState get() = locationState
internal fun Location<*>.session() = locationState
internal fun LocationState.close() = release()
internal fun LiveTVPlayerPageIntent.contentIdType() = contentIdType
internal fun LiveTVPlayerPageIntent.contentId() = contentId
internal fun LiveTVPlayerPageIntent.playbackContext() = launchSource
/** An instant restart's listing (the intent's additional content id), which the restart starts from. */
internal fun LiveTVPlayerPageIntent.startTime() = additionalContentId

/** The live page's loaders run as the page's coroutines. */
internal fun CoroutineScope.launch(block: LiveTvChannelLoader) = launch { block.run() }
internal fun CoroutineScope.launch(block: LiveTvProgramLoader) = launch { block.run() }
internal fun CoroutineScope.launch(block: LiveTvSwitchChannelAction) = launch { block.run() }
internal fun CoroutineScope.launch(block: LiveTvRestartCheck) = launch { block.run() }

/** The live service's calls under the loaders' names. */
internal suspend fun PlayerLtvService.loadLogicalChannel(serviceId: String? = null, programId: String? = null) =
    getLogicalChannelForId(serviceId = serviceId, listingGuid = programId)
internal fun PlayerLtvService.applyLogicalChannel(logicalChannel: LogicalChannel?, launchSource: LaunchSource?) =
    playChannel(logicalChannel, launchSource = launchSource)
/** A recording's playback (the intent's content id is the recording's id). */
internal fun PlayerLtvService.startPlaybackFor(logicalChannelId: String, launchReason: PlaybackLaunchReason) =
    playNpvr(logicalChannelId, true, launchReason)
internal fun PlayerLtvService.playChannelNumber(number: Int, launchSource: LaunchSource?) =
    launchOnMain { playChannel(getLogicalChannelForId(channelNumber = number), launchSource = launchSource) }
internal fun PlayerLtvService.playerState() = playerOptions
internal fun PlayerOptions.serviceType() = serviceType
/** The station's rights; a missing subscription shows the station's barker again, a user agent's block its notice. */
internal fun PlayerLtvService.accessState() = physicalChannelRights
internal fun PlayerLtvService.refreshSubscription() = showBarker()
internal fun PlayerLtvService.refreshPlaybackPermission() = playChannel(getCurrentLogicalChannel().value)
/** Outside PVR the channel keys zap (up to the next channel, down to the previous one), leaving a time shift or an
 * instant restart once the user confirms it (SwitchChannelJob). */
internal fun PlayerLtvService.switchContent(up: Boolean) = launchOnMain { switchChannel(playerOptions.serviceType.value, up) }

/** The live page's streams: the mini player's live metadata (a channel or programme change), a stream error (the
 * picture hidden), a finished recording (binge: its next episode). */
internal fun PlayerLtvService.playerStates() = updateMiniPlayerLtvMetadata
internal fun PlayerLtvService.errors(): Observable<Boolean> =
    snapshotFlow { playerComponent.controlStore.videoVisible.value }.asObservable().filter { visible -> !visible }
internal fun PlayerLtvService.bingeStates() = playbackFinishedSubject

/** The page's setup before the player state reset, as the VOD page's effect does it. */
internal val PlaybackUtils.Default get() = this
internal fun PlaybackUtils.activate() = reset()

/** The live page's UI functions, each bound to the live service's callback for its event. The built live service calls
 * none for an error or for the maxi state after one, so [showOrCreateErrorState] and [showMaxiStateIfNotError] are bound
 * to no event. */
internal fun PlayerPageUiFunctions(
    resetPlayerState: () -> Unit,
    finishLoadingState: () -> Unit,
    showOrCreateErrorState: () -> Unit,
    showOrCreateLoadingState: () -> Unit,
    showOrCreateIdleState: () -> Unit,
    showOrCreatePlayingIfNotReady: () -> Unit,
    showPlayingIfNotReady: () -> Unit,
    showStopped: () -> Unit,
    keyEventFilterAction: (SingleRecordingItem, KeyCodeConfig, ActionType?) -> Unit,
    showMaxiStateIfNotError: () -> Unit,
) = PlayerPageUiFunctions(
    onPlay = finishLoadingState,
    onPause = showOrCreateIdleState,
    onSeek = showOrCreateLoadingState,
    onPlayAgain = showPlayingIfNotReady,
    onStartInstantRestart = showOrCreatePlayingIfNotReady,
    onPlayAnotherRecEpisode = keyEventFilterAction,
    onBackToLiveTv = showStopped,
    keyExitDetected = resetPlayerState,
)

/** The exit key: an open maxi player falls back to its default, else the page goes back. */
internal fun ResetPlayerStateAction(
    maxiState: MutableState<PlayerPageStates.MaxiPlayerVisibilityState>,
    maxiSubject: BehaviorSubject<PlayerPageStates.MaxiPlayerVisibilityState>,
    onBackPressed: () -> Unit,
): () -> Unit = { if (maxiState.value.visible) ResetPlayerStateAction(maxiSubject)() else onBackPressed() }

/** Shows the maxi player unless it shows the error state (reduced, as [ShowErrorStateAction] leaves it). */
internal class ShowMaxiStateIfNotErrorAction(
    private val maxiState: BehaviorSubject<PlayerPageStates.MaxiPlayerVisibilityState>,
) : () -> Unit {
    override fun invoke() {
        if (maxiState.value?.reduced != true) maxiState.onNext(PlayerPageStates.MaxiPlayerVisibilityState(visible = true))
    }
}

/** A new channel or programme: the mini player shows its info, unless the maxi player is open (it shows the new
 * metadata itself, and its state stays as its keys last set it). */
internal class OnPlayerStateCollected(
    private val maxiState: MutableState<PlayerPageStates.MaxiPlayerVisibilityState>,
    @Suppress("unused") private val maxiSubject: BehaviorSubject<PlayerPageStates.MaxiPlayerVisibilityState>,
    private val miniSubject: BehaviorSubject<PlayerPageStates.MiniPlayerVisibilityState>,
) : Consumer<Any> {
    override fun accept(metadata: Any) {
        if (!maxiState.value.visible) miniSubject.onNext(PlayerPageStates.MiniPlayerVisibilityState(visible = true, visibleAfterTimer = true))
    }
}

/** A stream error: the mini player shows (with the channel and its error notice) unless the maxi player is open. */
internal class OnErrorCollected(
    private val maxiState: MutableState<PlayerPageStates.MaxiPlayerVisibilityState>,
    private val miniSubject: BehaviorSubject<PlayerPageStates.MiniPlayerVisibilityState>,
) : Consumer<Any> {
    override fun accept(error: Any) {
        if (!maxiState.value.visible) miniSubject.onNext(PlayerPageStates.MiniPlayerVisibilityState(visible = true, playbackActive = false))
    }
}

/**
 * A recording played to its end: with auto play on and a next episode, the mini player shows the next-episode lane
 * while the auto play progress runs, and the next episode plays once it has run to its end (as the key action of the
 * episode's tile, binge); otherwise the maxi player shows.
 */
internal class OnBingeStateCollected(
    private val maxiVisibilityStateSubject: BehaviorSubject<PlayerPageStates.MaxiPlayerVisibilityState>,
    private val ltvService: PlayerLtvService,
    private val miniPlayerVisibilityStateSubject: BehaviorSubject<PlayerPageStates.MiniPlayerVisibilityState>,
    private val scope: CoroutineScope,
    private val autoPlayProgress: Animatable<Float, AnimationVector1D>,
    private val autoPlayProgressState: TweenSpec<Float>,
    private val routeScope: RouteScope<MainRouterIntent, LiveTVPlayerPageIntent>,
    private val pageMonitoringData: PageMonitoringData,
    private val focusRegistry: FocusRegistry,
    private val context: Context,
    private val updateMaxiPlayerMetadata: Observable<Unit>,
) : Consumer<PlaybackFinishedDataNpvr> {
    override fun accept(value: PlaybackFinishedDataNpvr) {
        // the recordings' updates come while live TV plays too, where no recording has ended
        if (ltvService.playerState().serviceType().value != TVServiceType.PVR) return
        val nextEpisode = value.nextEpisode
        if (value.playNextEpisodeEnabled && nextEpisode != null) {
            maxiVisibilityStateSubject.onNext(PlayerPageStates.MaxiPlayerVisibilityState())
            ltvService.publishNpvrProgress()
            miniPlayerVisibilityStateSubject.onNext(PlayerPageStates.MiniPlayerVisibilityState(true, true, true, true))
            scope.launch {
                autoPlayProgress.snapTo(0f)
                if (autoPlayProgress.animateTo(1f, autoPlayProgressState).endReason == AnimationEndReason.Finished) {
                    KeyEventDispatchAction(routeScope, pageMonitoringData, focusRegistry, context, updateMaxiPlayerMetadata)
                        .dispatchKeyAction(nextEpisode, KeyCodeConfig.OK_KEY, ActionType.PlayBinge)
                }
            }
        } else {
            maxiVisibilityStateSubject.onNext(PlayerPageStates.MaxiPlayerVisibilityState(visible = true))
        }
    }
}

/** The maxi player's state with its focus and expansion: an unexpanded maxi player is the reduced one. */
internal fun PlayerPageStates.MaxiPlayerVisibilityState.copy(visible: Boolean, focused: Boolean, expanded: Boolean) =
    copy(visible = visible, visibleAfterTimer = focused, reduced = !expanded)

/** The live page's screen context (its route), which its log lines are tagged by. */
internal typealias ScreenContext = RouteScope<*, *>
