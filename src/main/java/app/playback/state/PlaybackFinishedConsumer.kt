/*
 * Reacts to the end of VOD playback. A trailer triggers backward navigation, and separately the
 * code either starts a countdown toward the next episode or shows the maxi player. In the
 * countdown branch, the maxi player is reset and the mini player is published with all four flags
 * set. progressAnimatable then runs to 1 with the given tween, and the next episode is played only
 * if that animation finishes normally.
 */
package app.playback.state

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import app.player.ui.PlayerPageStates
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.VodPlayerPageIntent
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.pages.player.PlayerVodService
import de.meldalio.tv.vod.model.tvhs.VodFeatureType
import events.EventObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import io.reactivex.rxjava3.subjects.BehaviorSubject as BehaviorSubject2
import androidx.compose.animation.core.TweenSpec

class PlaybackFinishedConsumer(
    private val ctx: RouteScope<MainRouterIntent, VodPlayerPageIntent>,
    private val maxiPlayerVisibilitySubject: BehaviorSubject2<PlayerPageStates.MaxiPlayerVisibilityState>,
    private val service: PlayerVodService,
    private val miniPlayerVisibilitySubject: BehaviorSubject2<PlayerPageStates.MiniPlayerVisibilityState>,
    private val scope: CoroutineScope,
    private val progressAnimatable: Animatable<Float, AnimationVector1D>,
    private val animationSpec: TweenSpec<Float>
) : EventObserver<PlaybackFinishedDataVod> {
    override fun onEvent(value: PlaybackFinishedDataVod) {
        val playNextEpisode = value.playNextEpisodeEnabled
        val nextEpisodeAvailable = value.nextEpisodeAvailable
        // This check does not exclude the branches below, so a trailer with both flags false
        // navigates back and also publishes the maxi state in the else branch.
        if (value.featureType == VodFeatureType.Trailer) {
            ctx.history.startIntentAsync(type = BaseIntentType.Backward)
        }
        // Both the setting and the availability must hold; for example, enabled with no next
        // episode available falls to the else branch.
        if (playNextEpisode && nextEpisodeAvailable) {
            maxiPlayerVisibilitySubject.publish(PlayerPageStates.MaxiPlayerVisibilityState())
            // The progress update runs after the maxi reset and before the mini state is
            // published.
            service.updateMiniPlayerProgress()
            val state = PlayerPageStates.MiniPlayerVisibilityState(true, true, true, true)
            miniPlayerVisibilitySubject.publish(state)
            // Starts the next episode once the progress animation has run to its end
            scope.launch {
                // animateTo suspends until the animation ends and starts from whatever value the
                // animatable currently holds, which this code does not reset.
                val animationResult = progressAnimatable.animateTo(
                    1f,
                    animationSpec
                )
                // The end reason is matched by its enum name: a BoundReached ending skips the next
                // episode, and an animation cancelled by a newer one throws before reaching this
                // check.
                if (animationResult.endReason.name == "Finished") {
                    service.playNextEpisode(ActionType.PlayBinge)
                }
            }
        } else {
            // Outside the countdown, the maxi player is published with its first three constructor
            // values set to true.
            maxiPlayerVisibilitySubject.publish(
                PlayerPageStates.MaxiPlayerVisibilityState(
                    true,
                    true,
                    true
                )
            )
        }
    }
}

/** [PlaybackFinishedConsumer] in the call form of [PlayerDisposableEffect], which names it an observer. */
internal fun PlaybackFinishedObserver(
    routeScope: RouteScope<MainRouterIntent, VodPlayerPageIntent>,
    maxiPlayerVisibilityState: BehaviorSubject2<PlayerPageStates.MaxiPlayerVisibilityState>,
    service: PlayerVodService,
    miniPlayerVisibilityState: BehaviorSubject2<PlayerPageStates.MiniPlayerVisibilityState>,
    scope: CoroutineScope,
    animatable: Animatable<Float, AnimationVector1D>,
    progress: TweenSpec<Float>
) = PlaybackFinishedConsumer(routeScope, maxiPlayerVisibilityState, service, miniPlayerVisibilityState, scope, animatable, progress)
