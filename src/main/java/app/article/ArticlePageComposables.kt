/*
 * Supplies the article page route body, which hands the route scope to ArticlePage's
 * implementation. It also supplies a preview that mounts that same body as a Route for
 * ArticlePageIntent on the secondary navigation holder.
 */
package app.article

import androidx.compose.runtime.Composable
import app.navigation.NavigationHolders
import compose.router.RouteScope
import compose.router.Route
import de.meldalio.android.compose.intents.ArticlePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent

object ArticlePageComposables {

    val routeContent: @Composable RouteScope<MainRouterIntent, ArticlePageIntent>.() -> Unit = {
        ArticlePage.ArticlePageImplementation(this)
    }

    val previewContent: @Composable () -> Unit = {
        Route(routerState = NavigationHolders.secondaryHolder, typ = ArticlePageIntent::class, content = routeContent)
    }
}
