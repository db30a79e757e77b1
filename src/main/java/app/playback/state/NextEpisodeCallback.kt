/*
 * Runs a caller-chosen action URL and action type through FlexActionMapper as forward navigation
 * inside a coroutine, then resets both the mini and maxi player states to their defaults. The URL
 * and type arrive per call. The context, router history, focus registry and monitoring parameters
 * come from the constructor. Navigation and the state resets run independently of each other.
 */
package app.playback.state

import android.content.Context
import app.navigation.layer.FocusRegistry
import app.player.ui.PlayerPageStates
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.VodPlayerPageIntent
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.extensions.actionMapper.FlexActionMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import io.reactivex.rxjava3.subjects.BehaviorSubject as BehaviorSubject2
import valraren.PageMonitoringData

class NextEpisodeCallback(
    private val scope: CoroutineScope,
    private val miniPlayerVisibilitySubject: BehaviorSubject2<PlayerPageStates.MiniPlayerVisibilityState>,
    private val maxiPlayerVisibilitySubject: BehaviorSubject2<PlayerPageStates.MaxiPlayerVisibilityState>,
    private val ctx: RouteScope<MainRouterIntent, VodPlayerPageIntent>,
    private val monitoringData: PageMonitoringData,
    private val context: Context,
    private val focusRegistry: FocusRegistry
) : (String, ActionType) -> Unit {
    override fun invoke(url: String, type: ActionType) {
        // launch returns without waiting, so the resets below are published right away, not after
        // executeAction completes; an exception from executeAction is raised inside the coroutine,
        // not in invoke.
        scope.launch {
            FlexActionMapper.executeAction(
                type,
                url = url,
                context = context,
                router = ctx.history,
                baseIntentType = BaseIntentType.Forward,
                focusRegistry = focusRegistry,
                monitoringParams = monitoringData.monitoringParams
            )
        }
        // The mini reset precedes the maxi reset, and both are freshly built defaults that keep no
        // field of any current state.
        miniPlayerVisibilitySubject.publish(
            PlayerPageStates.MiniPlayerVisibilityState()
        )
        maxiPlayerVisibilitySubject.publish(
            PlayerPageStates.MaxiPlayerVisibilityState()
        )
    }
}
