/*
 * Exposes the animation demos as composable lambdas, one for the route item and one for the page
 * body.
 */
package app.demo.animation

import androidx.compose.runtime.Composable
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.animation.BasicAnimationsDemoIntent
import compose.router.RouteScope
import androidx.compose.foundation.layout.BoxScope

/**
 * Animation demos.
 */
object AnimationDemos {

    /**
     * with puts the object in scope so its member extension can be called on the route scope.
     */
    val itemContent: @Composable RouteScope<MainRouterIntent, BasicAnimationsDemoIntent>.() -> Unit =
        { with(DemoItemContent) { render() } }

    val demoPageContent: @Composable BoxScope.() -> Unit = { with(AnimationDemoPage) { renderDemoPage() } }
}
