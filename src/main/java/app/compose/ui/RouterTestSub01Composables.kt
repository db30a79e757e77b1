/*
 * Supplies the route lambda for RouterTestSub01Intent, which passes its RouteScope unchanged to
 * DemoRoutes.screens.sub01RouteContent.
 */
package app.compose.ui

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.routertest.RouterTestSub01Intent

object RouterTestSub01Composables {
    val routerTestSub01Route: @Composable (RouteScope<MainRouterIntent, RouterTestSub01Intent>) -> Unit = { scope ->
        DemoRoutes.screens.sub01RouteContent(scope)
    }
}
