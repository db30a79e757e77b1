package de.meldalio.app.dev.composabletests.animation

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent

/**
 * The route scope is the receiver and is passed on unchanged as this.
 */
object AnimationLifeCycleDemoComposables {

    /** Route content that renders [AnimationLifeCycleDemo] for its route scope. */
    val composable: @Composable RouteScope<MainRouterIntent, AnimationLifeCycleDemoIntent>.() -> Unit =
        {
            AnimationLifeCycleDemo.DemoContent(this)
        }
}
