package app.playback.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.VodPlayerPageIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.KeyComponentType
import de.meldalio.android.compose.router.BaseIntentType

/**
 * The VOD player route, drawn by [PlayerRoutes.vodRoute] for a [VodPlayerPageIntent]: the VOD player page
 * ([PlayerVodPage]). A BACK that the page's controls leave (no mini or maxi player up) leaves the route; the page's
 * effect then bookmarks the position and releases the player. While the service locks an age-rated title, the
 * parental PIN dialog ([ParentalPinDialogContent]) asks for the PIN.
 */
object VodRoute {
    @Composable
    fun Content(routeScope: RouteScope<MainRouterIntent, VodPlayerPageIntent>) {
        LayerScope.Key(KeyFilter(KeyCodeConfig.BACK_KEY), KeyComponentType.Post) {
            routeScope.history.startIntentAsync(type = BaseIntentType.Backward)
            true
        }
        // the location's saved state is released as the page leaves, once the page's own effects have ended
        DisposableEffect(routeScope.location, effect = RouterDisposableEffect(routeScope))
        PlayerVodPage.Content(routeScope)
        // an age-rated title that the VOD player service locks asks for the parental PIN
        ParentalPinDialogContent(routeScope, LocalPlayerVodService.current.getParentalRatingLockState())
    }
}
