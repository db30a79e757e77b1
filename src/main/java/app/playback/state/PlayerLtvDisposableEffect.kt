/*
 * Starts the live TV player page when its disposable effect enters. It binds a bundle of
 * visibility callbacks to the live TV service and resets VOD state. It then enables playback and
 * hooks player state, error and binge streams to handlers until the metadata trigger fires. On a
 * full page it starts playback for the intent's content id. On a mini player it only refreshes
 * access for live TV. The returned release callback receives the handle from the binding so the
 * callbacks can be unbound.
 */
package app.playback.state

import androidx.compose.runtime.MutableState

import compose.router.RouteScope

import android.content.Context

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

import de.meldalio.android.compose.intents.ContentIdType
import de.meldalio.android.compose.intents.LiveTVPlayerPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.app.tv.pages.player.PlayerLtvService
import de.meldalio.app.tv.pages.player.PlayerVodService

import app.navigation.layer.FocusRegistry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import valraren.PageMonitoringData

import app.player.ui.PlayerPageStates as PlayerOverlay

import playback.PlaybackUtils as ElementSize

import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Disposable effect that binds the player UI functions, subscribes to the player's state,
 * error and binge streams and starts playback for the content of the page intent.
 * Returns a [PlayerReleaseCallback] for the bound UI functions.
 */
class PlayerLtvDisposableEffect(
    private val ltvService: PlayerLtvService,
    private val vodService: PlayerVodService,
    private val pageModel: PlayerLtvPageModel,
    private val routeScope: RouteScope<MainRouterIntent, LiveTVPlayerPageIntent>,
    private val maxiVisibilityStateSubject: BehaviorSubject<PlayerOverlay.MaxiPlayerVisibilityState>,
    private val maxiPlayerVisibilityState: MutableState<PlayerOverlay.MaxiPlayerVisibilityState>,
    private val updateMaxiPlayerMetadata: Observable<Unit>,
    private val scope: CoroutineScope,
    private val onBackPressed: () -> Unit,
    private val miniPlayerVisibilitySubject: BehaviorSubject<PlayerOverlay.MiniPlayerVisibilityState>,
    private val onMiniPlayerDismiss: () -> Unit,
    private val pageMonitoringData: PageMonitoringData,
    private val focusRegistry: FocusRegistry,
    private val context: Context,
    private val autoPlayProgress: Animatable<Float, AnimationVector1D>,
    private val autoPlayProgressState: TweenSpec<Float>
) : (DisposableEffectScope) -> DisposableEffectResult {
    /**
     * Runs once per effect entry. The steps run in order: bind, reset and enable, hide the maxi
     * overlay for the mini player, subscribe, start content, return the release callback.
     */
    override fun invoke(disposableEffect: DisposableEffectScope): DisposableEffectResult {
        // Each callback shares the same maxi state, maxi subject and mini subject, so transitions
        // driven by the service all update one set of visibility values.
        val uiFunctions = PlayerPageUiFunctions(
            resetPlayerState = ResetPlayerStateAction(maxiPlayerVisibilityState, maxiVisibilityStateSubject, onBackPressed),
            finishLoadingState = FinishLoadingAction(miniPlayerVisibilitySubject, maxiVisibilityStateSubject, maxiPlayerVisibilityState, onMiniPlayerDismiss),
            showOrCreateErrorState = ShowErrorStateAction(miniPlayerVisibilitySubject, maxiVisibilityStateSubject),
            showOrCreateLoadingState = ShowLoadingStateAction(miniPlayerVisibilitySubject, maxiVisibilityStateSubject),
            showOrCreateIdleState = ShowIdleStateAction(maxiVisibilityStateSubject),
            showOrCreatePlayingIfNotReady = ShowPlaybackStartedAction(miniPlayerVisibilitySubject, maxiVisibilityStateSubject),
            showPlayingIfNotReady = ShowPlayingIfNotReadyAction(maxiPlayerVisibilityState, maxiVisibilityStateSubject),
            showStopped = ShowStoppedStateAction(maxiVisibilityStateSubject, miniPlayerVisibilitySubject),
            keyEventFilterAction = KeyEventDispatchAction(routeScope, pageMonitoringData, focusRegistry, context, updateMaxiPlayerMetadata),
            showMaxiStateIfNotError = ShowMaxiStateIfNotErrorAction(maxiVisibilityStateSubject)
        )
        // The returned handle is only passed on to PlayerReleaseCallback at the end.
        val releaseUiFunctions = ltvService.bindUiFunctions(uiFunctions)
        ElementSize.Default.activate()
        vodService.resetPlayerState()
        pageModel.bindPlayerStreams()
        ltvService.setPlaybackEnabled(true)
        if (routeScope.current().isMiniPlayer()) {
            // On a mini player route, the current maxi state is republished with visible set to
            // false. All its other fields are kept.
            maxiVisibilityStateSubject.onNext(maxiPlayerVisibilityState.value.copy(visible = false))
        }
        // Each handler runs as a doOnNext side effect. takeUntil completes the stream on the first
        // emission of updateMaxiPlayerMetadata.
        ltvService.playerStates()
            .doOnNext(OnPlayerStateCollected(maxiPlayerVisibilityState, maxiVisibilityStateSubject, miniPlayerVisibilitySubject))
            .takeUntil(updateMaxiPlayerMetadata)
            .subscribe()
        // Errors update the maxi state and the mini subject, and stop on the same trigger.
        ltvService.errors()
            .doOnNext(OnErrorCollected(maxiPlayerVisibilityState, miniPlayerVisibilitySubject))
            .takeUntil(updateMaxiPlayerMetadata)
            .subscribe()
        // Binge handling gets the coroutine scope and the autoplay animation, and it also gets the
        // key handling inputs. It ends on the same trigger as the other streams.
        ltvService.bingeStates()
            .doOnNext(
                OnBingeStateCollected(
                    maxiVisibilityStateSubject = maxiVisibilityStateSubject,
                    ltvService = ltvService,
                    miniPlayerVisibilityStateSubject = miniPlayerVisibilitySubject,
                    scope = scope,
                    autoPlayProgress = autoPlayProgress,
                    autoPlayProgressState = autoPlayProgressState,
                    routeScope = routeScope,
                    pageMonitoringData = pageMonitoringData,
                    focusRegistry = focusRegistry,
                    context = context,
                    updateMaxiPlayerMetadata = updateMaxiPlayerMetadata
                )
            )
            .takeUntil(updateMaxiPlayerMetadata)
            .subscribe()
        // The route is read again here rather than reusing the earlier check.
        val isMiniPlayer = routeScope.current().isMiniPlayer()
        if (!isMiniPlayer) {
            // The content id type picks the start path. Loader paths run as coroutines in scope.
            // Types without a branch start nothing.
            when (routeScope.current().intent().contentIdType()) {
                ContentIdType.BACKEND_CHANNEL_NUMBER -> scope.launch(block = PlayCurrentChannelCoroutine(ltvService, routeScope))
                ContentIdType.CHANNEL_SERVICE_ID -> scope.launch(block = LiveTvChannelLoader(ltvService, routeScope))
                // Plays synchronously. For example, the id "7" plays channel 7, while a
                // non-numeric id or a null id plays nothing.
                ContentIdType.CHANNEL_NUMBER -> routeScope.current().intent().contentId()?.let { channelNumber ->
                    channelNumber.toIntOrNull()?.let { channelNo ->
                        ltvService.playChannelNumber(channelNo, routeScope.current().intent().playbackContext())
                    }
                }
                ContentIdType.LISTING_GUID -> scope.launch(block = LiveTvProgramLoader(ltvService, routeScope))
                // Needs both a content id and a start time. If either is null, no channel switch
                // is launched.
                ContentIdType.INSTANT_RESTART_SERVICE_ID -> routeScope.current().intent().contentId()?.let { servId ->
                    routeScope.current().intent().startTime()?.let { startTime ->
                        scope.launch(block = LiveTvSwitchChannelAction(ltvService, servId, startTime, routeScope))
                    }
                }
                // The restart check also gets the mini player subject, unlike the other loaders.
                ContentIdType.RECORDING_ID -> routeScope.current().intent().contentId()?.let { recId ->
                    scope.launch(block = LiveTvRestartCheck(ltvService, recId, routeScope, miniPlayerVisibilitySubject))
                }
                else -> {}
            }
        } else if (ltvService.playerState().serviceType().value == TVServiceType.LIVETV) {
            // A refresh runs only for the access flag that is false, so a user who is subscribed
            // and allowed triggers neither.
            if (!ltvService.accessState().value.subscribed) ltvService.refreshSubscription()
            if (!ltvService.accessState().value.playbackAllowedForUserAgent) ltvService.refreshPlaybackPermission()
        }
        // Disposal of this result goes through the release callback with the bound UI handle.
        return PlayerReleaseCallback(releaseUiFunctions, ltvService, routeScope)
    }
}
