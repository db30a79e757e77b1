/*
 * Composable route content for Lane03DemoIntent that, unlike its sibling entries, hands its own
 * route scope to Lane03Demo.content.Content.
 */
package app.demo.lanes

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.organisms.lane.Lane03DemoIntent

val Lane03Entry: @Composable RouteScope<MainRouterIntent, Lane03DemoIntent>.() -> Unit = { Lane03Demo.content.Content(this) }
