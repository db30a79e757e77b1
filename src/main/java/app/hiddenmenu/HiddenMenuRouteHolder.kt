/*
 * Holds the two composable lambdas that connect the hidden menu to navigation. menuContent places
 * a Route for HiddenMenuIntent on the secondary holder, and that route renders the page through
 * routeContent.
 */
package app.hiddenmenu

import androidx.compose.runtime.Composable
import app.navigation.NavigationHolders
import compose.router.Route
import compose.router.RouteScope
import de.meldalio.android.compose.intents.HiddenMenuIntent
import de.meldalio.android.compose.intents.MainRouterIntent

object HiddenMenuRouteHolder {
    val routeContent: @Composable RouteScope<MainRouterIntent, HiddenMenuIntent>.() -> Unit = {
        HiddenMenuPageScreen.Content(this)
    }

    val menuContent: @Composable () -> Unit = {
        Route(NavigationHolders.secondaryHolder, HiddenMenuIntent::class, content = routeContent)
    }
}
