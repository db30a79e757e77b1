/*
 * Supplies a composable route body for the measurable demo intent, typed against the main router
 * intent.
 */
package app.composable.demos

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.measurability.MeasurableDemoIntent

object MeasurableDemo {
    /**
     * The body only renders MeasurableDemoScreen.Preview, without passing it the route scope.
     */
    val content: @Composable RouteScope<MainRouterIntent, MeasurableDemoIntent>.() -> Unit =
        { MeasurableDemoScreen.Preview() }
}
