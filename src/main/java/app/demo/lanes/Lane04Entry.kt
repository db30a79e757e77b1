/*
 * Composable route content for Lane04DemoIntent under MainRouterIntent; it draws
 * LaneDemoScreens.Instance.Content() without using the route scope.
 */
package app.demo.lanes

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.organisms.lane.Lane04DemoIntent

val Lane04Entry: @Composable RouteScope<MainRouterIntent, Lane04DemoIntent>.() -> Unit = { LaneDemoScreens.Instance.Content() }
