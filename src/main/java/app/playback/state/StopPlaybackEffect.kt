package app.playback.state

import compose.router.RouteScope

import androidx.compose.runtime.DisposableEffectResult

import de.meldalio.android.compose.intents.LiveTVPlayerPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent

/**
 * Disposable effect result that closes the session of the current route when disposed.
 */
internal class StopPlaybackEffect(
    private val routeScope: RouteScope<MainRouterIntent, LiveTVPlayerPageIntent>
) : DisposableEffectResult {
    /**
     * Reads current() at disposal time, so it closes the session of the route current then.
     */
    override fun dispose() {
        routeScope.current().session().close()
    }
}
