/*
 * Holds the route bodies for the LTV, cast and VOD detail-page intents, plus one block that
 * declares all three on the main router. Each route lambda runs with a RouteScope receiver, which
 * it passes on to a screen's Content function. CastDetailPreviewAction registers previewContent.
 */
package app.detail.ltv

import androidx.compose.runtime.Composable
import app.navigation.NavigationHolders.mainRouterRoute as primaryHolder
import compose.router.Route
import compose.router.RouteScope
import de.meldalio.android.compose.intents.DetailPageCastIntent
import de.meldalio.android.compose.intents.DetailPageLTVIntent
import de.meldalio.android.compose.intents.DetailPageVodIntent
import de.meldalio.android.compose.intents.MainRouterIntent

object CastDetailRouteComposables {
    val ltvRoute: @Composable RouteScope<MainRouterIntent, DetailPageLTVIntent>.() -> Unit = {
        DetailPageScreen.Content(this)
    }

    val castRoute: @Composable RouteScope<MainRouterIntent, DetailPageCastIntent>.() -> Unit = {
        CastDetailRoutes.Content(this)
    }

    val vodRoute: @Composable RouteScope<MainRouterIntent, DetailPageVodIntent>.() -> Unit = {
        DetailPageLtvScreen.Content(this)
    }

    /**
     * Binds each intent class to its matching route lambda on the same main router holder.
     */
    val previewContent: @Composable () -> Unit = {
        Route(primaryHolder, DetailPageLTVIntent::class, content = ltvRoute)
        Route(primaryHolder, DetailPageCastIntent::class, content = castRoute)
        Route(primaryHolder, DetailPageVodIntent::class, content = vodRoute)
    }
}
