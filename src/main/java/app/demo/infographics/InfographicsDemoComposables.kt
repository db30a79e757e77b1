/*
 * Maps the infographics demo route to InfographicsDemoHost.Screen, which takes no arguments, so
 * nothing from the route scope is used.
 */
package app.demo.infographics

import androidx.compose.runtime.Composable
import compose.router.RouteScope as TableScreenScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.molecules.infographics.InfographicsDemoIntent

object InfographicsDemoComposables {
    val infographicsItem: @Composable TableScreenScope<MainRouterIntent, InfographicsDemoIntent>.() -> Unit = {
        InfographicsDemoHost.Screen()
    }
}
