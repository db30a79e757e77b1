/*
 * Renders the animation route item by calling AnimationLifeCycleScreen.Content; the route scope
 * receiver goes unused.
 */
package app.demo.animation

import androidx.compose.runtime.Composable
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.animation.BasicAnimationsDemoIntent
import compose.router.RouteScope

object DemoItemContent {

    @Composable
    fun RouteScope<MainRouterIntent, BasicAnimationsDemoIntent>.render() {
        AnimationLifeCycleScreen.Content()
    }
}
