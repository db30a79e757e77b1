/*
 * Supplies a composable route body for the measurable translate demo intent, typed against the
 * main router intent.
 */
package app.composable.demos

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.measurability.MeasurableTranslateDemoIntent

object MeasurableTranslateDemo {
    /**
     * The body only renders MeasurableTranslateScreen.Content, without passing it the route scope.
     */
    val content: @Composable RouteScope<MainRouterIntent, MeasurableTranslateDemoIntent>.() -> Unit =
        { MeasurableTranslateScreen.Content() }
}
