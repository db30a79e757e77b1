/*
 * Maps four intent types on the secondary navigation holder to what each one shows. gridPreview
 * declares one Route per intent class. Three of the routes hand their RouteScope to a screen or
 * page host's content. The external-app route instead opens the deep link as soon as it is entered
 * and aborts by throwing CancellationException, so its empty composable is never given a screen to
 * fill.
 */
package app.gridpage

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.navigation.NavigationHolders
import compose.router.Route
import compose.router.RouteScope
import de.meldalio.android.compose.intents.AppsGridIntent
import de.meldalio.android.compose.intents.LaunchExternalAppIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.StructuredGridIntent
import de.meldalio.android.compose.intents.UnstructuredGridIntent
import deeplink.DeepLinkOpener
import java.util.concurrent.CancellationException

internal object GridRouteComposables {

    /**
     * Each route lambda is a RouteScope extension, so `this` passes the scope, typed with its
     * intent, straight to the host's content.
     */
    val appsGridRoute: @Composable RouteScope<MainRouterIntent, AppsGridIntent>.() -> Unit =
        { GridScreen.content(this) }
    val unstructuredGridRoute: @Composable RouteScope<MainRouterIntent, UnstructuredGridIntent>.() -> Unit =
        { UnstructuredGridPageHost.content(this) }
    val structuredGridRoute: @Composable RouteScope<MainRouterIntent, StructuredGridIntent>.() -> Unit =
        { StructuredGridPageHost.content(this) }

    // Renders nothing; the external app is opened when the route is entered.
    val launchExternalAppRoute: @Composable RouteScope<MainRouterIntent, LaunchExternalAppIntent>.() -> Unit =
        { }

    /**
     * The context is read here during composition and captured, so the onEnter lambda below can
     * hand it to DeepLinkOpener.
     */
    val gridPreview: @Composable () -> Unit = {
        val context = LocalContext.current

        Route(
            routerState = NavigationHolders.secondaryHolder,
            requestClass = AppsGridIntent::class,
            routeComposable = appsGridRoute,
        )
        Route(
            routerState = NavigationHolders.secondaryHolder,
            requestClass = UnstructuredGridIntent::class,
            routeComposable = unstructuredGridRoute,
        )
        Route(
            routerState = NavigationHolders.secondaryHolder,
            requestClass = StructuredGridIntent::class,
            routeComposable = structuredGridRoute,
        )
        Route(
            routerState = NavigationHolders.secondaryHolder,
            requestClass = LaunchExternalAppIntent::class,
            onEnter = { routeScope ->
                val intent = routeScope.location.request
                DeepLinkOpener.open(context, intent.externalIntentData)
                // The app was launched externally, so the navigation itself is cancelled.
                throw CancellationException("no navigation necessary")
            },
            routeComposable = launchExternalAppRoute,
        )
    }
}
