/*
 * Provides a composable route item, an extension on a RouteScope typed by MainRouterIntent and
 * HtmlString03DemoIntent, so this demo page is reachable through the router.
 */
package app.demo.text

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.text.HtmlString03DemoIntent

object HtmlString03Demo {

    /**
     * Only delegates; the page content comes from HtmlString03Demo2.render().
     */
    @Composable
    fun RouteScope<MainRouterIntent, HtmlString03DemoIntent>.HtmlString03Item() {
        HtmlString03Demo2.render()
    }
}
