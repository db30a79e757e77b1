package app.demo4

import androidx.compose.runtime.Composable
import app.navigation.NavigationHolders
import compose.router.Route
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.DemoPortalIntent

/**
 * The demo portal's route, which the demo hub registers on the holder the demo modules register
 * their pages on: each DemoPortalIntent shows the portal page of its level and path.
 */
object DemoPortalPreviews {
    fun getPreviewContent(): @Composable () -> Unit = {
        Route(NavigationHolders.secondaryHolder, DemoPortalIntent::class) { DemoPortal.content(it) }
    }

    /** The portal page of [scope]'s location (the preview's form). */
    @Composable
    fun previewContent(scope: RouteScope<MainRouterIntent, DemoPortalIntent>) = DemoPortal.content(scope)
}
