/*
 * Provides a composable route item, an extension on a RouteScope typed by MainRouterIntent and
 * HtmlString01DemoIntent, so this demo page is reachable through the router.
 */
package app.demo.text

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.text.HtmlString01DemoIntent

object HtmlString01Demo {

    /**
     * Only delegates; the page content comes from HtmlString01Demo2.render().
     */
    @Composable
    fun RouteScope<MainRouterIntent, HtmlString01DemoIntent>.HtmlString01Item() {
        HtmlString01Demo2.render()
    }
}
