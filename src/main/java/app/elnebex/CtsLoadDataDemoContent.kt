/*
 * Holds the composable lambda that renders the load-data demo page for a route scope typed by the
 * main router and this demo's intent.
 */
package app.elnebex

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.cts.CtsLoadDataDemoIntent

object CtsLoadDataDemoContent {

    val content: @Composable (RouteScope<MainRouterIntent, CtsLoadDataDemoIntent>) -> Unit = {
        CtsScreens.LoadDataScreen.demoPage(it)
    }

}
