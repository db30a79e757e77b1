/*
 * Composable route content for Lane05DemoIntent under MainRouterIntent; it draws
 * LaneDemoPage.composables.Content() without using the route scope.
 */
package app.demo.lanes

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.organisms.lane.Lane05DemoIntent

val Lane05Entry: @Composable RouteScope<MainRouterIntent, Lane05DemoIntent>.() -> Unit = { LaneDemoPage.composables.Content() }
