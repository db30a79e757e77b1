package demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.netflix.DETIntegrationDemoIntent

internal object NetflixDemoComposables {
    /**
     * run makes NetflixDemoContent the receiver while the route scope stays available.
     */
    val content: @Composable RouteScope<MainRouterIntent, DETIntegrationDemoIntent>.() -> Unit = {
        NetflixDemoContent.run {
            Content()
        }
    }
}
