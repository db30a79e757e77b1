/*
 * Exposes the header demo page as route content, ignoring the route scope and intent and drawing
 * the shared demo screen.
 */
package app.header.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.organisms.header.Header01DemoIntent

object HeaderPageComposables {
    val content: @Composable RouteScope<MainRouterIntent, Header01DemoIntent>.() -> Unit = {
        HeaderDemoScreens.renderDemoScreen()
    }
}
