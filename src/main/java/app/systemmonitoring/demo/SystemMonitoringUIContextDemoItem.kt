/*
 * Holds the route content lambda for the UI context demo; it passes the route scope unchanged to
 * SystemMonitoringDemo.Content.
 */
package app.systemmonitoring.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.systemmonitoring.SystemMonitoringUIContextDemoIntent

object SystemMonitoringUIContextDemoItem {
    val content: @Composable (RouteScope<MainRouterIntent, SystemMonitoringUIContextDemoIntent>) -> Unit =
    { SystemMonitoringDemo.Content(it) }
}
