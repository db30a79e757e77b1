/*
 * Builds the Compose content for wizard page routes: routeContent passes its route scope to
 * FtuRouteScreen, and pageContent wraps that in a Route on the secondary navigation holder for
 * FtuPageIntent.
 */
package app.ftu

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import compose.router.Route
import de.meldalio.android.compose.intents.FtuPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import app.navigation.NavigationHolders

object FtuComposables {

    val routeContent: @Composable RouteScope<MainRouterIntent, FtuPageIntent>.() -> Unit =
        { FtuRouteScreen.renderScreen(this) }

    val pageContent: @Composable () -> Unit =
        {
            Route(
                NavigationHolders.secondaryHolder,
                FtuPageIntent::class,
                content = routeContent
            )
        }
}
