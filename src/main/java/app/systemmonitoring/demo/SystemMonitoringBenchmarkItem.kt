/*
 * Holds the route content lambda for the benchmark demo; it passes the route scope, typed by
 * SystemMonitoringBenchmarkDemoIntent, unchanged to SystemMonitoringBenchmarkDemo.Content.
 */
package app.systemmonitoring.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.systemmonitoring.SystemMonitoringBenchmarkDemoIntent

object SystemMonitoringBenchmarkItem {
    val content: @Composable (RouteScope<MainRouterIntent, SystemMonitoringBenchmarkDemoIntent>) -> Unit = {
        SystemMonitoringBenchmarkDemo.Content(
            it
        )
    }
}
