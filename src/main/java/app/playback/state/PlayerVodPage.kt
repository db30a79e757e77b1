/*
 * Hosts the VOD player page in a ValraRenScreen and registers its remote-control key handlers.
 * Content wires the route's call id, payload type and VOD player configuration into the screen and
 * renders PlayerVodPageContent inside it. buildControls maps keys to action and handler objects
 * through KeyboardFilters during composition, mostly built on the player service. The back-key
 * registrations depend on the mini and maxi visibility states read at that moment, so they change
 * as those states change.
 */
package app.playback.state

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.monitoring.context.ConfigurationRegistry
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.KeyWithLongPress
import app.navigation.layer.LayerScope as KeyboardFilters
import app.player.ui.PlayerPageStates
import compose.router.RouteScope
import compose.router.callIdOrNull
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.VodPlayerPageIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.tv.pages.player.PlayerVodService
import de.meldalio.net.messaging.messages.IntentPayloadType
import kotlin.time.Duration.Companion.milliseconds
import io.reactivex.rxjava3.subjects.BehaviorSubject as BehaviorSubject2
import valraren.ValraRenScreen

/**
 * VOD player page.
 */
interface PlayerVodPage {
    /**
     * Both entry points live on the companion, so callers reach PlayerVodPage.Content and
     * PlayerVodPage.buildControls without an instance.
     */
    companion object {
        /**
         * Renders the VOD player page inside the self-promotion screen.
         */
        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, VodPlayerPageIntent>) {
            // The screen wrapper gets the player class id, the call id taken from the current
            // route intent, the live/VOD payload type and the VOD player configuration singleton.
            ValraRenScreen.Content(
                classId = playerVodClassId(),
                callId = ctx.location.intent.callIdOrNull,
                payloadType = IntentPayloadType.appcore_livevod,
                configuration = ConfigurationRegistry.Pages.VODPlayerConfiguration.instance
            ) {
                // PlayerVodPageContent is constructed inside the content lambda and receives the
                // same route scope as both its constructor argument and its render argument.
                PlayerVodPageContent(ctx).renderContent(ctx)
            }
        }

        /**
         * Registers the remote control key handlers of the VOD player.
         */
        @Composable
        internal fun buildControls(
            viewModel: VodPlayerViewModel,
            service: PlayerVodService,
            miniPlayerVisibilitySubject: BehaviorSubject2<PlayerPageStates.MiniPlayerVisibilityState>,
            miniPlayerVisibilityState: MutableState<PlayerPageStates.MiniPlayerVisibilityState>,
            maxiPlayerVisibilitySubject: BehaviorSubject2<PlayerPageStates.MaxiPlayerVisibilityState>,
            maxiPlayerVisibilityState: MutableState<PlayerPageStates.MaxiPlayerVisibilityState>,
            progressAnimatable: Animatable<Float, AnimationVector1D>,
        ) {
            // This scope is bound to the composition and is passed only to the mini player
            // back-key handler.
            val scope = rememberCoroutineScope()
            // Both values are MutableState reads during composition, so a change recomposes and
            // adds or drops this registration; it is absent while the post-roll is visible.
            if (maxiPlayerVisibilityState.value.visible && !maxiPlayerVisibilityState.value.postRollVisible)
                KeyboardFilters.Key(KeyFilter(KeyCodeConfig.BACK_KEY), null, PlayerVodShowOverlayAction(maxiPlayerVisibilitySubject))

            // This check is independent of the one above, so with both players visible two
            // back-key handlers are registered at once.
            if (miniPlayerVisibilityState.value.visible)
                KeyboardFilters.Key(
                    KeyFilter(KeyCodeConfig.BACK_KEY),
                    null,
                    PlayerVodHardKeyHandler(
                        miniPlayerVisibilityState,
                        scope,
                        miniPlayerVisibilitySubject,
                        progressAnimatable
                    )
                )

            // A new handler of each kind is created per composition; skipKeyHandler is shared by
            // the arrow and fast-wind long-press registration and by the skip keys.
            val seekKeyHandler = SeekKeyHandler(service)
            val skipKeyHandler = SkipKeyHandler(service)

            // Live, last-channel and channel up/down keys all route to the same close action.
            KeyboardFilters.Key(
                KeyFilter(
                    listOf(
                        KeyCodeConfig.LIVE_KEY,
                        KeyCodeConfig.LAST_CHANNEL_KEY,
                        KeyCodeConfig.CHANNEL_UP_KEY,
                        KeyCodeConfig.CHANNEL_DOWN_KEY
                    )
                ),
                null,
                PlayerVodCloseAction(service)
            )

            // The option and info keys each get two actions: one page action built on the view
            // model and one seek action built on the service.
            KeyboardFilters.KeyWithLongPress(
                KeyFilter(KeyCodeConfig.OPTION_KEY),
                PageStopAction(viewModel), PlayerVodSeekAction(service)
            )

            KeyboardFilters.KeyWithLongPress(
                KeyFilter(KeyCodeConfig.INFO_KEY),
                PageRestoreAction(viewModel), PlayerVodSeekRepeatAction(service)
            )

            // Up and down share one action, which also receives the mini player subject.
            KeyboardFilters.Key(
                KeyFilter(listOf(KeyCodeConfig.UP_KEY, KeyCodeConfig.DOWN_KEY)),
                null, ShowControlsAction(service, miniPlayerVisibilitySubject)
            )

            // Each of the three playback keys gets its own single action from the service.
            KeyboardFilters.Key(KeyFilter(KeyCodeConfig.PAUSEPLAY_KEY), null, StopPlaybackAction(service))
            KeyboardFilters.Key(KeyFilter(KeyCodeConfig.PLAY_KEY), null, PlayerVodStopAction(service))
            KeyboardFilters.Key(KeyFilter(KeyCodeConfig.PAUSE_KEY), null, PlayerVodResetAction(service))

            // Seeking keys repeat while held, every 300 ms
            KeyboardFilters.KeyWithLongPress(
                KeyFilter(
                    listOf(
                        KeyCodeConfig.LEFT_KEY,
                        KeyCodeConfig.RIGHT_KEY,
                        KeyCodeConfig.FBWD_KEY,
                        KeyCodeConfig.FFWD_KEY
                    )
                ),
                remember(skipKeyHandler) { UnitEventForwarder(skipKeyHandler) },
                remember(seekKeyHandler) { EventForwarder(seekKeyHandler) },
                PlayerVodPlayAction(service),
                repeatDelay = 300.milliseconds
            )

            // The skip keys reuse skipKeyHandler through a predicate wrapper remembered against
            // that handler instance.
            KeyboardFilters.Key(
                KeyFilter(listOf(KeyCodeConfig.SKIP_FFWD_KEY, KeyCodeConfig.SKIP_FBWD_KEY)),
                null, remember(skipKeyHandler) { EventForwardingPredicate(skipKeyHandler) }
            )
            // These last two keys, like every registration after the back-key ones, are registered
            // unconditionally.
            KeyboardFilters.Key(KeyFilter(KeyCodeConfig.AUDIODESCRIPTION_KEY), null, PlayerVodSkipForwardAction(service))
            KeyboardFilters.Key(KeyFilter(KeyCodeConfig.MTV_INSTANT_RESTART_KEY), null, PlayerVodToggleAction(service))
        }
    }
}
