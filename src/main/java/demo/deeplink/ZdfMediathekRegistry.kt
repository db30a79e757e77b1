/*
 * Renders the ZDF Mediathek demo page as a DemoPageFrame holding one container filled by
 * ZdfMediathekDemoComposables.containerLambda.
 */
package demo.deeplink

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame
import app.navigation.layer.LayerScope
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.android.deeplink.ZdfMediathekDemoIntent

interface ZdfMediathekRegistry {
    companion object {
        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, ZdfMediathekDemoIntent>) =
            DemoPageFrame {
                // The tag joins TAG and the route location id with two underscores, so id 7 gives
                // ZdfMediathekDemo__7.
                LayerScope.Container(
                    tag = "${TAG}__${ctx.location.id}",
                    content = ZdfMediathekDemoComposables.containerLambda,
                )
            }
    }
}
