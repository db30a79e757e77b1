/*
 * Defines the home screen's composable lambdas: previewContent is the outer layer, and
 * routeContent, which receives the route's scope, leaves all rendering to
 * DefaultConfigHolder.Content.
 */
package app.home

import androidx.compose.runtime.Composable
import app.navigation.NavigationHolders
import compose.router.Route
import compose.router.RouteScope
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent

object HomeScreenComposables {

    /**
     * Runs with a RouteScope as its receiver and passes that scope itself to
     * DefaultConfigHolder.Content.
     */
    val routeContent: @Composable RouteScope<MainRouterIntent, HomePageIntent>.() -> Unit =
        {
            DefaultConfigHolder.Content(this)
        }

    /**
     * Wraps routeContent in a Route on the secondary holder, matched to
     * HomePageIntent scenes.
     */
    val previewContent: @Composable (() -> Unit) =
        {
            Route(
                routerState = NavigationHolders.secondaryHolder,
                typ = HomePageIntent::class,
                content = routeContent
            )
        }

}
