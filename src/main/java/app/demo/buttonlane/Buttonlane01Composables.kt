/*
 * Holds the route content for the Buttonlane01 demo intent, which renders
 * ButtonlaneDemoScreens.ButtonlaneScreen and does not use its route scope.
 */
package app.demo.buttonlane

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.organisms.buttonlane.Buttonlane01DemoIntent

object Buttonlane01Composables {
    val buttonlane01Content: @Composable RouteScope<MainRouterIntent, Buttonlane01DemoIntent>.() -> Unit = {
        ButtonlaneDemoScreens.ButtonlaneScreen()
    }
}
