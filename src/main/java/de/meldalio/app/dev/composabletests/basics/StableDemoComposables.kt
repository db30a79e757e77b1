package de.meldalio.app.dev.composabletests.basics

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent

/**
 * The route scope is the receiver and is passed on as this.
 */
object StableDemoComposables {

    /** Route content that renders [StableDemo] for its route scope. */
    val composable: @Composable RouteScope<MainRouterIntent, StableDemoIntent>.() -> Unit =
        {
            StableDemo.renderContent(this)
        }
}
