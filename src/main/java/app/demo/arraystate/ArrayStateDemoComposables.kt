/*
 * Wraps ArrayDemo.DemoContent as a route-scoped composable value that the demo portal can use as
 * item content.
 */
package app.demo.arraystate

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.arraystate.ArrayState1DemoIntent

internal object ArrayStateDemoComposables {

    /**
     * The RouteScope receiver is passed straight through as this.
     */
    val content: @Composable RouteScope<MainRouterIntent, ArrayState1DemoIntent>.() -> Unit = {
        ArrayDemo.DemoContent(this)
    }
}
