/*
 * Sets up and tears down a VOD playback session as the body of a Compose DisposableEffect. On
 * entry it bundles the page's UI callbacks and attaches them to the VOD service. Most of these
 * callbacks push new mini- and maxi-player states into the shared visibility subjects. It then
 * resets playback helpers, releases live-TV media sessions, loads player data and enables the
 * player. It subscribes to the service's metadata and playback-finished streams until
 * playbackObservable emits, and starts playback from the route intent unless the route was
 * restored. The returned dispose detaches the callbacks and shuts the player down.
 */
package app.playback.state

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import app.navigation.layer.FocusRegistry
import app.player.ui.PlayerPageStates.MaxiPlayerVisibilityState
import app.player.ui.PlayerPageStates.MiniPlayerVisibilityState
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.VodPlayerPageIntent
import de.meldalio.app.tv.pages.player.PlayerLtvService
import de.meldalio.app.tv.pages.player.PlayerVodService
import playback.PlaybackUtils
import valraren.PageMonitoringData

/**
 * The maxi visibility is passed twice: as a BehaviorSubject to emit new states into, and as a
 * MutableState to read the current value synchronously.
 */
internal class PlayerDisposableEffect(
    private val service: PlayerVodService,
    private val serviceLtv: PlayerLtvService,
    private val viewModel: VodPlayerViewModel,
    private val routeScope: RouteScope<MainRouterIntent, VodPlayerPageIntent>,
    private val maxiVisibilitySubject: io.reactivex.rxjava3.subjects.BehaviorSubject<MaxiPlayerVisibilityState>,
    private val maxiVisibilityState: androidx.compose.runtime.MutableState<MaxiPlayerVisibilityState>,
    private val playbackObservable: io.reactivex.rxjava3.core.Observable<Unit>,
    private val pageMonitoring: PageMonitoringData,
    private val onPlayerReady: () -> Unit,
    private val miniVisibilitySubject: io.reactivex.rxjava3.subjects.BehaviorSubject<MiniPlayerVisibilityState>,
    private val onPlayerStop: () -> Unit,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val context: Context,
    private val focusRegistry: FocusRegistry,
    private val animatable: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
    private val progress: androidx.compose.animation.core.TweenSpec<Float>
) : (DisposableEffectScope) -> DisposableEffectResult {

    /**
     * The callbacks are attached and the player is enabled before startPlayback is called, so all
     * of them are in place when playback begins.
     */
    override fun invoke(disposable: DisposableEffectScope): DisposableEffectResult {
        // Several callbacks reset the mini player to its default state and set the maxi player to
        // a reduced overlay with a 4 second timeout. bufferingRefresh and vodTimeOut emit
        // identical states. controlVisibilityTimeOut differs from them only by visibleAfterTimer =
        // true.
        val pageUiFunctions = PlayerPageUiFunctions(
            showDeviceProtectionOverlay = PlayerShowOverlayAction(
                maxiVisibilityState,
                maxiVisibilitySubject,
                onPlayerReady
            ),
            controlsFocusOut = MiniPlayerVisibilityAction(
                miniPlayerVisibilityStateSubject = miniVisibilitySubject,
                maxiPlayerVisibilityStateSubject = maxiVisibilitySubject,
                maxiPlayerVisibilityState = maxiVisibilityState,
                onPlayerStop = onPlayerStop
            ),
            bufferingRefresh = {
                miniVisibilitySubject.onNext(MiniPlayerVisibilityState())
                maxiVisibilitySubject.onNext(
                    MaxiPlayerVisibilityState(
                        visible = true,
                        visibleAfterTimer = false,
                        timeoutSeconds = 4L,
                        reduced = true
                    )
                )
            },
            vodTimeOut = {
                miniVisibilitySubject.onNext(MiniPlayerVisibilityState())
                maxiVisibilitySubject.onNext(
                    MaxiPlayerVisibilityState(
                        visible = true,
                        visibleAfterTimer = false,
                        timeoutSeconds = 4L,
                        reduced = true
                    )
                )
            },
            keyExitDetected = {
                maxiVisibilitySubject.onNext(
                    MaxiPlayerVisibilityState(
                        true,
                        false
                    )
                )
            },
            playbackFinished = {
                miniVisibilitySubject.onNext(MiniPlayerVisibilityState())
                maxiVisibilitySubject.onNext(MaxiPlayerVisibilityState())
            },
            dismissBookmark = {
                miniVisibilitySubject.onNext(MiniPlayerVisibilityState())
                maxiVisibilitySubject.onNext(MaxiPlayerVisibilityState())
            },
            playerReady = {
                miniVisibilitySubject.onNext(MiniPlayerVisibilityState())
                maxiVisibilitySubject.onNext(MaxiPlayerVisibilityState())
            },
            controlVisibilityTimeOut = {
                miniVisibilitySubject.onNext(MiniPlayerVisibilityState())
                maxiVisibilitySubject.onNext(
                    MaxiPlayerVisibilityState(
                        visible = true,
                        visibleAfterTimer = true,
                        timeoutSeconds = 4L,
                        reduced = true
                    )
                )
            },
            onLeftRightSelect = {
                //selecting on reduced view player will open up controls
                if (!maxiVisibilityState.value.postRollVisible) {
                    // Emitted only when no post-roll is visible; otherwise the selection leaves
                    // the visibility state unchanged.
                    maxiVisibilitySubject.onNext(
                        MaxiPlayerVisibilityState(
                            visible = true,
                            visibleAfterTimer = false,
                            timeoutSeconds = 4L,
                            reduced = true
                        )
                    )
                }
            },
            parentalRatingChanged = ParentalRatingObserver(
                scope = scope,
                miniPlayerVisibilityStateSubject = miniVisibilitySubject,
                maxiPlayerVisibilityStateObservable = maxiVisibilitySubject,
                routeScope = routeScope,
                pageMonitoring = pageMonitoring,
                context = context,
                focusRegistry = focusRegistry
            ),
            // accepting the next-episode offer plays the episode that the service's answer links
            onPlayAnotherVodEpisode = NextEpisodeCallback(scope, miniVisibilitySubject, maxiVisibilitySubject, routeScope, pageMonitoring, context, focusRegistry),
            onBackToLiveTv = ReplaceWithLiveTvAction(routeScope, maxiVisibilitySubject),
            backFromAlwaysAvailable = RouteVisibilityObserver(
                routeScope,
                maxiVisibilitySubject
            )
        )

        // attachUiFunctions returns a cleanup function, which dispose calls first.
        val mediaSessionDestroy = service.attachUiFunctions(pageUiFunctions)

        PlaybackUtils.reset()

        // Live-TV media sessions are released before the VOD player data is loaded and the player
        // is enabled.
        serviceLtv.releaseMediaSessions()

        viewModel.loadPlayerData()

        service.setPlayerEnabled(true)

        // On a restored route, the current maxi state is re-emitted with only visibleAfterTimer
        // set to false; copy keeps every other field.
        if (routeScope.location.isRestored) {
            maxiVisibilitySubject.onNext(maxiVisibilityState.value.copy(visibleAfterTimer = false))
        }

        // subscribe() is called with no consumer, so all work happens in the doOnNext observer.
        // takeUntil ends the stream as soon as playbackObservable emits.
        service.updateMiniPlayerVodMetadataSubject
            .doOnNext(
                MiniPlayerVodMetadataObserver(
                    maxiPlayerVisibilityState = maxiVisibilityState,
                    miniPlayerVisibilityState = miniVisibilitySubject
                )
            )
            .takeUntil(playbackObservable)
            .subscribe()

        // The playback-finished stream follows the same pattern: the observer receives the
        // animatable and tween spec used for its progress animation, and the subscription ends
        // when playbackObservable emits.
        service.playbackFinishedSubject.doOnNext(
            PlaybackFinishedObserver(
                routeScope = routeScope,
                maxiPlayerVisibilityState = maxiVisibilitySubject,
                service = service,
                miniPlayerVisibilityState = miniVisibilitySubject,
                scope,
                animatable = animatable,
                progress = progress
            )
        ).takeUntil(playbackObservable).subscribe()

        // Restored routes skip startPlayback. The URL and the launch reason both come from the
        // route intent cast to VodPlayerPageIntent, so any other intent type would throw
        // ClassCastException.
        if (!routeScope.location.isRestored) {
            service.startPlayback(
                (routeScope.location.intent as VodPlayerPageIntent).url,
                true,
                autoBookmark = pageMonitoring.monitoringParams.playbackSettings
                    .autoBookmark,
                playbackLaunchReason = (routeScope.location.intent as VodPlayerPageIntent).playbackLaunchReason
            )
        }
        // Dispose order: drop the attached UI functions, disable the player, report status with
        // true (the bookmark, while the content is still tuned), then release it.
        return object : DisposableEffectResult {
            override fun dispose() {
                mediaSessionDestroy()
                service.setPlayerEnabled(false)
                service.reportPlaybackStatus(true)
                service.releasePlayer()
                // The parental lock is reset only when the route now on top of the history is
                // active.
                if (routeScope.history.top.isActive) {
                    service.resetParentalLock()
                }
            }
        }
    }
}
