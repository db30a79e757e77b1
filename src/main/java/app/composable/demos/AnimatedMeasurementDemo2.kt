/*
 * Supplies a composable screen body for a route typed by the main router intent and the animated
 * measurement demo intent.
 */
package app.composable.demos

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.measurability.AnimatedMeasurementDemoIntent

object AnimatedMeasurementDemo2 {
    /**
     * The route scope receiver is handed as-is to MeasurementDemo.draw, which does the drawing.
     */
    val content: @Composable RouteScope<MainRouterIntent, AnimatedMeasurementDemoIntent>.() -> Unit =
        {
            MeasurementDemo.draw(this)
        }
}
