/*
 * Wraps one layer container in the demo page frame. The container's id joins a tag, a double
 * underscore and the route intent's id, and its content comes from a shared container value.
 */
package demo.deeplink

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame
import app.navigation.layer.LayerScope
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.android.deeplink.RtlTvNowDemoIntent

interface DemoPages {
    companion object DemoPageRenderer {
        @Composable
        fun PageContent(ctx: RouteScope<MainRouterIntent, RtlTvNowDemoIntent>) {
            DemoPageFrame {
                // Each intent id gives the container its own id.
                LayerScope.Container(id = DemoPageRenderer.TAG + "__" + ctx.intent.id,
                    content = RtlTvNowDemoContent.rtlTvNowContainer
                )
            }
        }
    }
}
