/*
 * Maps each navigation test route to its screen content. Each entry is a composable lambda on a
 * RouteScope typed by MainRouterIntent and a route-specific intent type. It hands that scope to
 * one screen object's entry point, so the screen receives the router context directly.
 */
package de.meldalio.app.dev.navigationtest

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent

object NavigationTestSet {
    val navigationTestItem01: @Composable RouteScope<MainRouterIntent, NavigationTestIntent01>.() -> Unit = {
        NavigationTestScreen01.Content(this)
    }
    /**
     * Unlike the other screen entries, this one calls compose on NavigationTestScreen rather than
     * a Content function.
     */
    val navigationTestItem02: @Composable RouteScope<MainRouterIntent, NavigationTestIntent02>.() -> Unit = {
        NavigationTestScreen.compose(this)
    }
    val navigationTestItem03: @Composable RouteScope<MainRouterIntent, NavigationTestIntent03>.() -> Unit = {
        NavigationTestScreen03.Content(this)
    }
    val navigationTestItem04: @Composable RouteScope<MainRouterIntent, NavigationTestIntent04>.() -> Unit = {
        Page04Screen.Content(this)
    }
    val navigationTestItem05: @Composable RouteScope<MainRouterIntent, NavigationTestIntent05>.() -> Unit = {
        Page05Screen.Content(this)
    }
    /**
     * The benchmark route delegates to Benchmark01.showContent with the same scope.
     */
    val benchmarkItem01: @Composable RouteScope<MainRouterIntent, NavigationBenchmarkIntent01>.() -> Unit = {
        Benchmark01.showContent(this)
    }
}
