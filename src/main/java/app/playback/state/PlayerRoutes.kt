/*
 * Maps player page intents to their composable routes, with each lambda passing the route scope to
 * a route object's Content.
 */
package app.playback.state

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.LiveTVPlayerPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.VodPlayerPageIntent

object PlayerRoutes {
    /**
     * Typed to live TV intents, so only a LiveTVPlayerPageIntent route scope can reach
     * LiveTvRoute.
     */
    val liveTvRoute: @Composable (RouteScope<MainRouterIntent, LiveTVPlayerPageIntent>) -> Unit = { routeScope ->
        LiveTvRoute.Content(routeScope)
    }
    val vodRoute: @Composable (RouteScope<MainRouterIntent, VodPlayerPageIntent>) -> Unit = { routeScope ->
        VodRoute.Content(routeScope)
    }
}
