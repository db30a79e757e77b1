/*
 * Holds the web views demo's itemContent, which renders WebViewScreen, where the page is built
 * inline.
 */
package app.elvonia

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.legacycomponents.WebViewDemoIntent

object WebViewDemos {
    val itemContent: @Composable RouteScope<MainRouterIntent, WebViewDemoIntent>.() -> Unit = {
        WebViewScreen.Content()
    }
}
