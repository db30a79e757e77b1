/*
 * Renders the dialog demo route by wrapping demoPage in the shared demo page frame and a layer
 * container whose id is tied to the current route location.
 */
package app.demo.dialog

import androidx.compose.runtime.Composable
import app.navigation.layer.LayerScope
import app.demo4.DemoPageFrame
import compose.router.RouteScope as TableScreenScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.android.activity.DialogActivityDemoIntent

interface DialogActivityDemoHost {
    companion object {
        @Composable
        fun DialogScreen(ctx: TableScreenScope<MainRouterIntent, DialogActivityDemoIntent>) {
            DemoPageFrame {
                // The id joins TAG, "__" and the location id, e.g. "DialogActivityDemo__" plus
                // that id, so each route location gets its own container.
                LayerScope.Container(
                    id = TAG + "__" + ctx.location.id,
                    content = DialogActivityDemoComposables.demoPage,
                )
            }
        }
    }
}
