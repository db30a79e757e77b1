package app.demo.system

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.android.system.AndroidNetworkDemoIntent

/** Compose entry for the network demo route; delegates to NetworkDemoScreens. */
object NetworkDemoComposable {

    /**
     * The route scope is passed through unchanged, so the screen gets the same router and intent
     * types.
     */
    val content: @Composable (RouteScope<MainRouterIntent, AndroidNetworkDemoIntent>) -> Unit = { scope ->
        NetworkDemoScreens.show(scope)
    }
}
