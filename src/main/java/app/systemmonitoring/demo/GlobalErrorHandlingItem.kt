/*
 * Holds the route content lambda that passes the route scope straight to
 * GlobalErrorHandlingDemo.Content; its registration hands this lambda to DemoPortal.
 */
package app.systemmonitoring.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.systemmonitoring.GlobalErrorHandlingDemoIntent

object GlobalErrorHandlingItem {
    val content: @Composable (RouteScope<MainRouterIntent, GlobalErrorHandlingDemoIntent>) -> Unit =
    { GlobalErrorHandlingDemo.Content(it) }
}
