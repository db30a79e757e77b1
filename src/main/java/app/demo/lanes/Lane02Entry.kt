/*
 * Composable route content for Lane02DemoIntent under MainRouterIntent; it draws
 * PortraitLaneDemo.Content() and never uses the route scope.
 */
package app.demo.lanes

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.organisms.lane.Lane02DemoIntent

val Lane02Entry: @Composable RouteScope<MainRouterIntent, Lane02DemoIntent>.() -> Unit = { PortraitLaneDemo.Content() }
