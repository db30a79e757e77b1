/*
 * Supplies the route item for the easing demo, passing its RouteScope receiver on to
 * EasingDemo.DemoPage.
 */
package app.demo.animation

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.animation.EasingDemoIntent

object EasingDemoSingletons {
    val easingItem: @Composable RouteScope<MainRouterIntent, EasingDemoIntent>.() -> Unit = {
        EasingDemo.DemoPage(this)
    }
}
