/*
 * Connects the load-details demo to navigation. LoadDetailsContent hosts a Route bound to
 * NavigationHolders.secondaryHolder and typed with LoadDetailsDemoIntent, and that route's content
 * is loadDetailsItem. That item forwards its receiver RouteScope to LoadDetailsDemo.Content.
 */
package app.compose.demo

import androidx.compose.runtime.Composable
import app.navigation.NavigationHolders
import compose.router.RouteScope
import compose.router.Route
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.backend.LoadDetailsDemoIntent

internal object LoadDetailsSingletons {
    object LoadDetailsItem {

        @Composable
        fun render(routeScope: RouteScope<MainRouterIntent, LoadDetailsDemoIntent>) {
            LoadDetailsDemo.Content(
                routeScope
            )
        }

    }

    val loadDetailsItem: @Composable RouteScope<MainRouterIntent, LoadDetailsDemoIntent>.() -> Unit =
        {
            LoadDetailsItem.render(this)
        }

    object LoadDetailsContent {

        @Composable
        fun render() {
            // Uses the secondary holder, not a main one, and reuses loadDetailsItem as the content
            // lambda.
            Route(
                routerState = NavigationHolders.secondaryHolder,
                typ = LoadDetailsDemoIntent::class,
                content = loadDetailsItem
            )
        }

    }

    val loadDetailsContent: @Composable () -> Unit = {
        LoadDetailsContent.render()
    }
}
