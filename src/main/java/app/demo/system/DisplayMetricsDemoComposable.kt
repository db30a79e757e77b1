/*
 * Maps the display-metrics demo route to its screen: the route lambda hands its scope straight to
 * DisplayMetricsDemoScreen.Content.
 */
package app.demo.system

import androidx.compose.runtime.Composable
import app.navigation.layer.ScopedFocusComponent
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.android.system.DisplayMetricsDemoIntent

object DisplayMetricsDemoComposable {

    /**
     * The scope is passed on unchanged, so it is the screen's only input.
     */
    val displayMetricsDemo : @Composable (RouteScope<MainRouterIntent, DisplayMetricsDemoIntent>) -> Unit = { scope ->
        DisplayMetricsDemoScreen.Content(scope = scope)
    }

    // The element renders nothing.
    val elementContent: @Composable (ScopedFocusComponent) -> Unit = { }
}
