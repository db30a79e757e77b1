/*
 * Holds a composable route-content lambda that shows TestServiceDemo's content for the route scope
 * it is given.
 */
package app.service

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.android.service.TestServiceDemoIntent

val itemContent: @Composable ((RouteScope<MainRouterIntent, TestServiceDemoIntent>) -> Unit) = {
    TestServiceDemo.Content(it)
}
