package demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.netflix.PADIDeviceIntegrationDemoIntent

internal object PadiDemoComposables {
    /**
     * Renders the PADI demo screen in the route scope.
     */
    val content: @Composable RouteScope<MainRouterIntent, PADIDeviceIntegrationDemoIntent>.() -> Unit = {
        PadiDemo.renderScreen(this)
    }
}
