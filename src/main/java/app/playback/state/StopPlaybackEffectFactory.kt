/*
 * Supplies the factory for a disposable effect that does nothing on entry. On disposal it closes
 * the session of the route that is current at that moment.
 */
package app.playback.state

import compose.router.RouteScope

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

import de.meldalio.android.compose.intents.LiveTVPlayerPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent

internal class StopPlaybackEffectFactory(
    private val routeScope: RouteScope<MainRouterIntent, LiveTVPlayerPageIntent>
) : (DisposableEffectScope) -> DisposableEffectResult {
    /**
     * Each effect run gets a new result, and routeScope.current() is only read when dispose runs.
     */
    override fun invoke(disposableEffect: DisposableEffectScope): DisposableEffectResult {
        return StopPlaybackEffect(routeScope)
    }
}
