/*
 * Renders the overlay gradient demo item by delegating to OverlayGradientDemo.Content within the
 * given route scope.
 */
package uidesign.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.styles.OverlayGradientDemoIntent

object OverlayGradientDemoItem {
    @Composable
    fun renderItem(registerItem: RouteScope<MainRouterIntent, OverlayGradientDemoIntent>) {
        // The output is the same whatever route scope is passed in.
        OverlayGradientDemo.Content()
    }
}
