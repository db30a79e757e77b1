package demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.netflix.DETIntegrationDemoIntent

internal object NetflixDemoComposables {
    /**
     * Renders the DET integration demo in the route scope.
     */
    val content: @Composable RouteScope<MainRouterIntent, DETIntegrationDemoIntent>.() -> Unit = {
        DETIntegrationDemo.Content(this)
    }
}
