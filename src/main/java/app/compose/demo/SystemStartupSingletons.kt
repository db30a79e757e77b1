/*
 * Exposes systemStartupItem, a composable with a RouteScope receiver for SystemStartupDemoIntent
 * routes that forwards that scope to SystemStartupDemo.Content.
 */
package app.compose.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.backend.SystemStartupDemoIntent

internal object SystemStartupSingletons {

    object SystemStartupItem {
        @Composable
        fun render(routeScope: RouteScope<MainRouterIntent, SystemStartupDemoIntent>) {
            SystemStartupDemo.Content(routeScope)
        }
    }

    /**
     * The receiver type matches the shape that loadDetailsItem supplies to Route as content.
     */
    val systemStartupItem: @Composable RouteScope<MainRouterIntent, SystemStartupDemoIntent>.() -> Unit =
        {
            SystemStartupItem.render(this)
        }
}
