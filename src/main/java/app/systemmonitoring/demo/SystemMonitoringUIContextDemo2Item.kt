/*
 * Holds the route content lambda for the second UI context demo; it passes the route scope
 * unchanged to SystemMonitoringDemo2Screens.show.
 */
package app.systemmonitoring.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.systemmonitoring.SystemMonitoringUIContextDemo2Intent

object SystemMonitoringUIContextDemo2Item {
    val content: @Composable (RouteScope<MainRouterIntent, SystemMonitoringUIContextDemo2Intent>) -> Unit =
    { SystemMonitoringDemo2Screens.show(it) }
}
