/*
 * Composable route content for Lane99DemoIntent under MainRouterIntent; it calls
 * LaneDemoScreens2.compose() and never uses the route scope.
 */
package app.demo.lanes

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.organisms.lane.Lane99DemoIntent

val Lane99Entry: @Composable RouteScope<MainRouterIntent, Lane99DemoIntent>.() -> Unit = { LaneDemoScreens2.compose() }
