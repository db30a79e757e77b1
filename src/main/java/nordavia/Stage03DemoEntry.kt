/*
 * Holds the composable that the Stage03DemoIntent route renders. It calls NordaViaScreen.content.
 */
package nordavia

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.organisms.stage.Stage03DemoIntent

object Stage03DemoEntry {
    /**
     * The route scope receiver goes unused, and the lambda only delegates.
     */
    val content: @Composable (RouteScope<MainRouterIntent, Stage03DemoIntent>.() -> Unit) =
        {
            NordaViaScreen.content()
        }
}
