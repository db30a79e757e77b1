/*
 * Ties three intent types to the composables drawn for them, each route lambda getting a
 * RouteScope typed by MainRouterIntent and its own intent.
 */
package app.gridtest.ui

import androidx.compose.runtime.Composable
import app.navigation.NavigationHolders
import compose.router.RouteScope
import compose.router.Route
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.gridtest.GridFocusTestIntent01
import de.meldalio.app.dev.gridtest.GridTargetIntent
import de.meldalio.app.dev.gridtest.GridTestIntent01

object GridRoutes {
    val testRoute: @Composable (RouteScope<MainRouterIntent, GridTestIntent01>) -> Unit = {
        GridTestScreen.drawScreen(it)
    }
    val focusTestRoute: @Composable (RouteScope<MainRouterIntent, GridFocusTestIntent01>) -> Unit = {
        GridFocusTest01.Content(it)
    }
    /**
     * The scope goes unused, because BackHintScreen.Content takes no arguments.
     */
    val targetRoute: @Composable (RouteScope<MainRouterIntent, GridTargetIntent>) -> Unit = {
        BackHintScreen.Content()
    }
    /**
     * Binds GridTargetIntent to targetRoute on the secondary navigation holder; as a var, this
     * content can be swapped at runtime.
     */
    var targetScreen: @Composable () -> Unit = {
        Route(NavigationHolders.secondaryHolder, GridTargetIntent::class, content = targetRoute)
    }
}
