/*
 * Holds composable lambdas that connect router test intents to the page content that draws them.
 * Each route lambda takes a RouteScope typed by MainRouterIntent and one intent class, then passes
 * it, sometimes mapped to another intent, to a page or route object. The screen lambdas call Route
 * with NavigationHolders.secondaryHolder, the intent class it answers to and one of the route
 * lambdas as content.
 */
package app.compose.ui

import androidx.compose.runtime.Composable
import app.navigation.NavigationHolders
import compose.router.RouteScope
import compose.router.Route
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.routertest.RouterTest01Intent
import de.meldalio.app.dev.routertest.RouterTest01aIntent
import de.meldalio.app.dev.routertest.RouterTest02Intent
import de.meldalio.app.dev.routertest.RouterTest03Intent
import de.meldalio.app.dev.routertest.RouterTestAppIntent
import de.meldalio.app.dev.routertest.RouterTestIntent
import de.meldalio.app.dev.routertest.RouterTestSubDeepIntent
import de.meldalio.app.dev.routertest.RouterTestSubIntent
import de.meldalio.app.dev.routertest.VoiceSearchDemoIntent

object RouterComposables {

    val routerTestRoute: @Composable (RouteScope<MainRouterIntent, RouterTestIntent>) -> Unit = { scope ->
        Page01.Content(scope.map { RouterTest01Intent("") })
    }

    val routerTest03Route: @Composable (RouteScope<MainRouterIntent, RouterTest03Intent>) -> Unit = { scope ->
        Page03.PageContent(scope)
    }

    val routerTestAppRoute: @Composable (RouteScope<MainRouterIntent, RouterTestAppIntent>) -> Unit = { scope ->
        ExternalAppsRoute.Content(scope)
    }

    val voiceSearchDemoRoute: @Composable (RouteScope<MainRouterIntent, VoiceSearchDemoIntent>) -> Unit = { scope ->
        VoiceSearchDemoRoute.Content(scope)
    }

    /**
     * Hands off to DemoRoutes.screens instead of a page object, so the content for this intent is
     * chosen there.
     */
    val routerTestSubRoute: @Composable (RouteScope<MainRouterIntent, RouterTestSubIntent>) -> Unit = { scope ->
        DemoRoutes.screens.mainRouteContent(scope)
    }

    val routerTestSubDeepRoute: @Composable (RouteScope<MainRouterIntent, RouterTestSubDeepIntent>) -> Unit = { scope ->
        SubDeepRoutes.Content(scope)
    }

    val routerTest01Route: @Composable (RouteScope<MainRouterIntent, RouterTest01Intent>) -> Unit = {
        Page01.Content(it)
    }

    val routerTest01Screen: @Composable () -> Unit = {
        Route(
            routerState = NavigationHolders.secondaryHolder,
            RouterTest01Intent::class,
            onEnter = { Page01.onEnter(it) },
            content = routerTest01Route
        )
    }

    val routerTest01aRoute: @Composable (RouteScope<MainRouterIntent, RouterTest01aIntent>) -> Unit = {
        Page01.Content(it.map { intent -> RouterTest01Intent(intent.data) })
    }

    val routerTest01aScreen: @Composable () -> Unit = {
        Route(
            routerState = NavigationHolders.secondaryHolder,
            RouterTest01aIntent::class,
            content = routerTest01aRoute
        )
    }

    val routerTest02Route: @Composable (RouteScope<MainRouterIntent, RouterTest02Intent>) -> Unit = { scope ->
        RouterTestScreens.ShowScaffold(scope)
    }

    val routerTest02Screen: @Composable () -> Unit = {
        Route(
            routerState = NavigationHolders.secondaryHolder,
            RouterTest02Intent::class,
            content = routerTest02Route
        )
    }

}
