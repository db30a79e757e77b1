/*
 * Provides a composable route item, an extension on a RouteScope typed by MainRouterIntent and
 * HtmlString02DemoIntent, so this demo page is reachable through the router.
 */
package app.demo.text

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.text.HtmlString02DemoIntent

object HtmlString02Demo {

    /**
     * Only delegates; the page content comes from HtmlString02Demo2.render().
     */
    @Composable
    fun RouteScope<MainRouterIntent, HtmlString02DemoIntent>.HtmlString02Item() {
        HtmlString02Demo2.render()
    }
}
