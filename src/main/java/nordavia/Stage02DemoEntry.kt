/*
 * Holds the composable that the Stage02DemoIntent route renders. It shows StagePage.Content.
 */
package nordavia

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.organisms.stage.Stage02DemoIntent

object Stage02DemoEntry {
    /**
     * The lambda reads nothing from the route scope it receives.
     */
    val content: @Composable (RouteScope<MainRouterIntent, Stage02DemoIntent>.() -> Unit) =
        {
            StagePage.Content()
        }
}
