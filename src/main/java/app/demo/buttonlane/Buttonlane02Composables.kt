/*
 * Holds the route content for the Buttonlane02 demo intent, passing its RouteScope receiver to
 * ButtonlaneDemoPages.Content so buttons can start intents.
 */
package app.demo.buttonlane

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.organisms.buttonlane.Buttonlane02DemoIntent

object Buttonlane02Composables {
    val buttonlane02Content: @Composable RouteScope<MainRouterIntent, Buttonlane02DemoIntent>.() -> Unit = {
        ButtonlaneDemoPages.Content(this)
    }
}
