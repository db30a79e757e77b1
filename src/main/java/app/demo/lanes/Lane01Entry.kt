/*
 * Composable route content for Lane01DemoIntent under MainRouterIntent; it draws
 * LaneLandscapeDemo.Content() and never uses the route scope.
 */
package app.demo.lanes

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.organisms.lane.Lane01DemoIntent

val Lane01Entry: @Composable RouteScope<MainRouterIntent, Lane01DemoIntent>.() -> Unit = { LaneLandscapeDemo.Content() }
