/*
 * Shows the Netflix demo page as one layer container inside a demo frame, keyed by route location.
 */
package demo.deeplink

import androidx.compose.runtime.Composable
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.android.deeplink.NetflixDemoIntent
import compose.router.RouteScope
import app.demo4.DemoPageFrame
import app.navigation.layer.LayerScope
import demo.deeplink.NetflixDemoContent as NetflixDemoComposables

interface NetflixDemoNav {
    companion object NetflixDemoContent {
        @Composable
        fun show(ctx: RouteScope<MainRouterIntent, NetflixDemoIntent>) {
            DemoPageFrame {
                // Example: location id 3 gives the tag NetflixDemo__3.
                LayerScope.Container(
                    tag = "${NetflixDemoContent.tag}__${ctx.location.id}",
                    content = NetflixDemoComposables.netflixContainer
                )
            }
        }
    }

}
