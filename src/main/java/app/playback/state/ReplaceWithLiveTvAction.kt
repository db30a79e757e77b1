/*
 * Replaces the VOD player route with the live TV player page and resets the maxi player to its
 * default state.
 */
package app.playback.state

import app.player.ui.PlayerPageStates
import compose.router.RouteScope
import de.meldalio.android.compose.intents.LiveTVPlayerPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.VodPlayerPageIntent
import de.meldalio.android.compose.router.BaseIntentType
import io.reactivex.rxjava3.subjects.BehaviorSubject as BehaviorSubject2

class ReplaceWithLiveTvAction(
    private val ctx: RouteScope<MainRouterIntent, VodPlayerPageIntent>,
    private val maxiPlayerVisibilitySubject: BehaviorSubject2<PlayerPageStates.MaxiPlayerVisibilityState>
) : () -> Unit {
    override fun invoke() {
        // The Replace intent type is used here, and the maxi reset below is emitted as soon as
        // this call returns.
        ctx.history.startIntentAsync(LiveTVPlayerPageIntent(), BaseIntentType.Replace)
        // Emitted through onNext, so the BehaviorSubject holds this default as its latest value
        // for any later subscriber.
        maxiPlayerVisibilitySubject.onNext(
            PlayerPageStates.MaxiPlayerVisibilityState()
        )
    }
}
