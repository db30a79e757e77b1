/*
 * Shows the Magenta Voice demo page as one layer container inside a demo frame, keyed by route
 * location.
 */
package demo.deeplink

import androidx.compose.runtime.Composable
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.android.deeplink.MagentaVoiceAssistantDemoIntent
import compose.router.RouteScope
import app.demo4.DemoPageFrame
import app.navigation.layer.LayerScope
import demo.deeplink.MagentaVoiceAssistantDemoContent as MagentaVoiceAssistantDemoComposables

interface MagentaVoiceAssistantDemoNav {
    companion object MagentaVoiceAssistantDemoContent {
        /**
         * The location id from the route scope makes each container tag distinct per location.
         */
        @Composable
        fun show(ctx: RouteScope<MainRouterIntent, MagentaVoiceAssistantDemoIntent>) {
            DemoPageFrame {
                // Example: location id 7 gives the tag MagentaVoiceAssistantDemo__7.
                LayerScope.Container(
                    tag = "${MagentaVoiceAssistantDemoContent.tag}__${ctx.location.id}",
                    content = MagentaVoiceAssistantDemoComposables.containerLambda
                )
            }
        }
    }

}
