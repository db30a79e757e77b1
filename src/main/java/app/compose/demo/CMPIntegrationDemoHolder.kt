package app.compose.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.backend.CMPIntegrationDemoIntent

/**
 * Holder object for the CMPIntegrationDemo entry, providing access to its
 * route-scoped Compose content.
 *
 */
object CMPIntegrationDemoHolder {
    /**
     * Passes its route scope receiver straight to CMPIntegrationDemoScreen.render; registerItem
     * uses this lambda as the entry's content.
     */
    val content: @Composable RouteScope<MainRouterIntent, CMPIntegrationDemoIntent>.() -> Unit = {
        CMPIntegrationDemoScreen.render(this)
    }
}
