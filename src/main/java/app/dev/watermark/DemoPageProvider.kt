/*
 * Renders the watermark demo page by wrapping a LayerScope container in a DemoPageFrame, with
 * WatermarkDemoSingletons.pageContent as the container's content.
 */
package app.dev.watermark

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.watermark.WatermarkDemoIntent
import app.navigation.layer.LayerScope

interface DemoPageProvider {

    companion object DemoPageComposable {

        @Composable
        fun renderPage(ctx: RouteScope<MainRouterIntent, WatermarkDemoIntent>) {
            DemoPageFrame {
                // Appending ctx.location.id to the TAG gives each route location its own container
                // id.
                LayerScope.Container(id = DemoPageComposable.TAG + "__" + ctx.location.id, content = WatermarkDemoSingletons.pageContent
                )
            }
        }
    }
}
