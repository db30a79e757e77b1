/*
 * Connects the EPG page to the secondary router. The listContent lambda renders a Route on
 * NavigationHolders.secondaryHolder for EpgPageIntent. That Route calls routeContent, which passes
 * its RouteScope to EpgPage.content.
 */
package epg

import androidx.compose.runtime.Composable
import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import compose.router.Route
import compose.router.RouteScope

object EpgComposables {
    object EpgRouteContent  {
        @Composable
        fun RouteScope<MainRouterIntent, EpgPageIntent>.renderRoute(){
            EpgPage.content(this)
        }
    }
    val routeContent: @Composable RouteScope<MainRouterIntent, EpgPageIntent>.() -> Unit =
        {with(EpgRouteContent) { renderRoute() }}

    object EpgListContent {
        @Composable
        fun renderEpgList(){
            // The router state and intent type here must match the RouteScope type of routeContent
            // for the route to draw EpgPage.
            Route(routerState = app.navigation.NavigationHolders.secondaryHolder, typ = EpgPageIntent::class, content = routeContent)
        }
    }
    val listContent: @Composable () -> Unit =
        {EpgListContent.renderEpgList()}
}
