/*
 * Shows the system properties demo inside the page frame, placing the container content in a focus
 * container keyed by the tag and the route location id.
 */
package app.demo.system

import app.demo4.DemoPageFrame
import app.navigation.layer.LayerScope as LayerDefault
import app.demo.system.SystemPropertiesDemoComposables.systemPropertiesContainer
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.android.system.SystemPropertiesDemoIntent
import androidx.compose.runtime.Composable

internal interface SystemPropertiesDemoScreen {
    companion object SystemPropertiesDemoContent {
        /** The route entry's form: the scope is the receiver. */
        @Composable
        @JvmName("renderInScope")
        fun RouteScope<MainRouterIntent, SystemPropertiesDemoIntent>.render() = render(this)

        @Composable
        fun render(ctx: RouteScope<MainRouterIntent, SystemPropertiesDemoIntent>) {
            DemoPageFrame {
                LayerDefault.Container(
                    "${tag}__${ctx.location.id}",
                    onFocusLeave = { it.clearFocus() },
                    content = systemPropertiesContainer,
                )
            }
        }
    }
}
