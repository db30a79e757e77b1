/*
 * Holds the composable that the Stage04DemoIntent route renders. It calls NordaViaScreens.content.
 */
package nordavia

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.organisms.stage.Stage04DemoIntent

object Stage04DemoEntry {
    /**
     * The route scope receiver goes unused, and the lambda only delegates.
     */
    val content: @Composable (RouteScope<MainRouterIntent, Stage04DemoIntent>.() -> Unit) =
        {
            NordaViaScreens.content()
        }
}
