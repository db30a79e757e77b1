package demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.netflix.PADIDeviceIntegrationDemoIntent

internal object PadiDemoComposables {
    /**
     * run makes PadiDemoContent the receiver, so Content resolves against it inside the route
     * scope.
     */
    val content: @Composable RouteScope<MainRouterIntent, PADIDeviceIntegrationDemoIntent>.() -> Unit = {
        PadiDemoContent.run {
            Content()
        }
    }
}
