/*
 * Holds the demo's composable lambdas: itemContent renders the page for a route scope, and that
 * page's container displays pageContent, which draws WatermarkDemoContent.
 */
package app.dev.watermark

import androidx.compose.runtime.Composable
import app.navigation.layer.ContainerScope
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.watermark.WatermarkDemoIntent

object WatermarkDemoSingletons {

    val itemContent: @Composable RouteScope<MainRouterIntent, WatermarkDemoIntent>.() -> Unit = {
        DemoPageProvider.DemoPageComposable.renderPage(this)
    }

    val pageContent: @Composable ContainerScope.() -> Unit = {
        WatermarkDemoContent.renderContent()
    }
}
