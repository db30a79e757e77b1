package app.playback.state

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.navigation.layer.FocusRegistry
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.player.ui.PlayerPageStates
import compose.router.Location
import compose.router.RouteScope
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.PlaybackLaunchReason
import de.meldalio.android.compose.intents.VodPlayerPageIntent
import de.meldalio.android.compose.navigation.KeyComponentType
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.app.tv.pages.player.PlayerVodService
import app.monitoring.context.SystemMonitoringParameter
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.BehaviorSubject
import keyevent.VirtualKeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import valraren.PageMonitoringData
import kotlin.time.Duration

/** The VOD player page's class id in the page tagging (the enum names no page of its own for it: the main player's). */
internal fun playerVodClassId() = GlobalClassIDs.MainPlayerService

/** The page's key, as the page container names it: the page's class name. */
internal fun pageKey(page: Any): String = (page.javaClass.enclosingClass ?: page.javaClass).simpleName

/**
 * A location whose player still plays as the page comes back, as the VOD page's effect reads it: none here. The routes and
 * the detail pages share one router, so the page leaves for what it opens and its effect releases the player; a return
 * (BACK) starts the playback again, at the bookmark.
 */
internal val Location<*>.isRestored: Boolean get() = false

/** The location on top of the history. */
internal val RouterComponent<*>.top get() = current()

/** Plays [url] on the page's start; the position is bookmarked on each stop, whatever [autoBookmark] says. */
internal fun PlayerVodService.startPlayback(url: String, playWhenReady: Boolean, autoBookmark: Boolean, playbackLaunchReason: PlaybackLaunchReason) =
    playVod(url, playWhenReady, correlationId = null, playbackLaunchReason = playbackLaunchReason)

/** The parental unblock of the content that plays is dropped as the page leaves. */
internal fun PlayerVodService.resetParentalLock() = resetParentalRating()

/** The playback settings of a page's monitoring: the VOD page bookmarks automatically. */
internal class PlaybackMonitoringSettings(val autoBookmark: Boolean)
internal val SystemMonitoringParameter.playbackSettings get() = PlaybackMonitoringSettings(autoBookmark = true)

/** The device protection overlay shows: the maxi player's post-roll and PIN block are cleared, then [HideIfVisibleAction]'s callback. */
internal typealias PlayerShowOverlayAction = HideIfVisibleAction

/** The controls lose the focus: the mini player hides, the maxi player falls back to its default, then [onPlayerStop]. */
internal class MiniPlayerVisibilityAction(
    private val miniPlayerVisibilityStateSubject: BehaviorSubject<PlayerPageStates.MiniPlayerVisibilityState>,
    private val maxiPlayerVisibilityStateSubject: BehaviorSubject<PlayerPageStates.MaxiPlayerVisibilityState>,
    private val maxiPlayerVisibilityState: MutableState<PlayerPageStates.MaxiPlayerVisibilityState>,
    private val onPlayerStop: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        miniPlayerVisibilityStateSubject.onNext(PlayerPageStates.MiniPlayerVisibilityState())
        if (maxiPlayerVisibilityState.value.visible) maxiPlayerVisibilityStateSubject.onNext(PlayerPageStates.MaxiPlayerVisibilityState())
        onPlayerStop()
    }
}

/** The content's parental rating changed: both players hide, so the PIN request stands alone on the page. */
internal class ParentalRatingObserver(
    private val scope: CoroutineScope,
    private val miniPlayerVisibilityStateSubject: BehaviorSubject<PlayerPageStates.MiniPlayerVisibilityState>,
    private val maxiPlayerVisibilityStateObservable: BehaviorSubject<PlayerPageStates.MaxiPlayerVisibilityState>,
    private val routeScope: RouteScope<MainRouterIntent, VodPlayerPageIntent>,
    private val pageMonitoring: PageMonitoringData,
    private val context: Context,
    private val focusRegistry: FocusRegistry,
) : () -> Unit {
    override fun invoke() {
        miniPlayerVisibilityStateSubject.onNext(PlayerPageStates.MiniPlayerVisibilityState())
        maxiPlayerVisibilityStateObservable.onNext(PlayerPageStates.MaxiPlayerVisibilityState())
    }
}

/** The page comes back from an always-available page: while its route is on top, the maxi player shows again. */
internal class RouteVisibilityObserver(
    private val routeScope: RouteScope<MainRouterIntent, VodPlayerPageIntent>,
    private val maxiPlayerVisibilitySubject: BehaviorSubject<PlayerPageStates.MaxiPlayerVisibilityState>,
) : () -> Unit {
    override fun invoke() {
        if (routeScope.history.top.isActive) maxiPlayerVisibilitySubject.onNext(PlayerPageStates.MaxiPlayerVisibilityState(visible = true))
    }
}

/** New metadata of the content that plays: the mini player shows it unless the maxi player is up. */
internal fun MiniPlayerVodMetadataObserver(
    maxiPlayerVisibilityState: MutableState<PlayerPageStates.MaxiPlayerVisibilityState>,
    miniPlayerVisibilityState: BehaviorSubject<PlayerPageStates.MiniPlayerVisibilityState>,
): Consumer<MiniPlayerVodMetadata> = Consumer {
    if (!maxiPlayerVisibilityState.value.visible && !miniPlayerVisibilityState.value.let { state -> state?.visible == true }) {
        miniPlayerVisibilityState.onNext(PlayerPageStates.MiniPlayerVisibilityState(true, false))
    }
}

/** A key handler of the VOD page's controls: [type] null is the default (before the focused element). */
@Composable
internal fun LayerScope.Key(filter: KeyFilter, type: KeyComponentType?, onKey: (VirtualKeyEvent) -> Boolean) =
    Key(filter, type ?: KeyComponentType.Pre, onKey)

/** The seek keys' form: a press runs [onPress], a held key [onLongPress] (repeated after [repeatDelay]), the release [onKeyUp]. */
@Composable
internal fun LayerScope.KeyWithLongPress(
    filter: KeyFilter,
    onPress: (VirtualKeyEvent) -> Unit,
    onLongPress: (VirtualKeyEvent) -> Unit,
    onKeyUp: (VirtualKeyEvent) -> Unit,
    repeatDelay: Duration,
) = Key(filter, onKey = onPress, onLongKey = onLongPress, onKeyUp = onKeyUp, longPressEnabled = true, longPressTimeout = repeatDelay)

/** BACK while the maxi player is up: it falls back to its default (hidden). */
internal fun PlayerVodShowOverlayAction(maxiPlayerVisibilitySubject: BehaviorSubject<PlayerPageStates.MaxiPlayerVisibilityState>): (VirtualKeyEvent) -> Boolean = {
    maxiPlayerVisibilitySubject.onNext(PlayerPageStates.MaxiPlayerVisibilityState())
    true
}

/** BACK while the mini player is up: the autoplay countdown stops and resets, and the mini player hides. */
internal fun PlayerVodHardKeyHandler(
    miniPlayerVisibilityState: MutableState<PlayerPageStates.MiniPlayerVisibilityState>,
    scope: CoroutineScope,
    miniPlayerVisibilitySubject: BehaviorSubject<PlayerPageStates.MiniPlayerVisibilityState>,
    progressAnimatable: Animatable<Float, AnimationVector1D>,
): (VirtualKeyEvent) -> Boolean = {
    scope.launch {
        progressAnimatable.stop()
        progressAnimatable.snapTo(8f)
    }
    miniPlayerVisibilitySubject.onNext(miniPlayerVisibilityState.value.copy(visible = false))
    true
}

/**
 * The VOD page's key actions, as [PlayerVodPage] names them, on the hard keys' handlers (PlayerVodHardKeys), each on
 * the handler whose code fits its key: PLAY plays and PAUSE pauses (their handlers, answering the key as handled),
 * the seek keys skip on a press, seek while held and play again on release, the skip keys skip.
 */
internal fun PlayerVodCloseAction(service: PlayerVodService) = closeKeyHandler(service)
internal fun PageStopAction(viewModel: VodPlayerViewModel) = showTilesKeyHandler(viewModel)
internal fun PlayerVodSeekAction(service: PlayerVodService) = pauseKeyHandler(service)
internal fun PageRestoreAction(viewModel: VodPlayerViewModel) = hideTilesKeyHandler(viewModel)
internal fun PlayerVodSeekRepeatAction(service: PlayerVodService) = pauseOnKeyHandler(service)
internal fun PlayerVodStopAction(service: PlayerVodService) = consumingKeyHandler(playKeyHandler(service))
internal fun PlayerVodResetAction(service: PlayerVodService) = consumingKeyHandler(pauseKeyHandler(service))
internal fun UnitEventForwarder(handler: (VirtualKeyEvent) -> Unit) = delegatingKeyHandler(handler)
internal fun EventForwarder(handler: (VirtualKeyEvent) -> Unit) = secondDelegatingKeyHandler(handler)
internal fun PlayerVodPlayAction(service: PlayerVodService) = playKeyHandler(service)
internal fun EventForwardingPredicate(handler: (VirtualKeyEvent) -> Unit) = consumingKeyHandler(handler)
internal fun PlayerVodSkipForwardAction(service: PlayerVodService) = togglePlaybackKeyHandler(service)
internal fun PlayerVodToggleAction(service: PlayerVodService) = stopKeyHandler(service)
