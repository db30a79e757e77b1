/*
 * Shows the Playstore demo page as one layer container inside a demo frame, keyed by route
 * location.
 */
package demo.deeplink

import androidx.compose.runtime.Composable
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.android.deeplink.PlaystoreDemoIntent
import compose.router.RouteScope
import app.demo4.DemoPageFrame
import app.navigation.layer.LayerScope
import demo.deeplink.PlaystoreDemoContent as PlaystoreDemoComposables

interface PlaystoreDemoNav {
    companion object PlaystoreDemoContent {
        @Composable
        fun show(ctx: RouteScope<MainRouterIntent, PlaystoreDemoIntent>) {
            DemoPageFrame {
                // Example: location id 5 gives the tag PlaystoreDemo__5.
                LayerScope.Container(
                    tag = "${PlaystoreDemoContent.tag}__${ctx.location.id}",
                    content = PlaystoreDemoComposables.playstoreContainer
                )
            }
        }
    }
}
