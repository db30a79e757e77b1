/*
 * Effect body that does nothing on entry. On dispose it closes the session of the route's location
 * as read at dispose time.
 */
package app.playback.state

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.VodPlayerPageIntent

class RouterDisposableEffect(
    private val routeScope: RouteScope<MainRouterIntent, VodPlayerPageIntent>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(disposable: DisposableEffectScope) =
        object : DisposableEffectResult {
            override fun dispose() {
                routeScope.location.session.close()
            }
        }
}
