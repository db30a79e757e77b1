/*
 * Supplies the route item for the Tile01 demo, which ignores its RouteScope receiver and calls
 * TileDemoScreen.compose().
 */
package app.demo.tiles

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.molecules.tiles.Tile01DemoIntent

object Tile01DemoSingletons {
    val tile01Item: @Composable RouteScope<MainRouterIntent, Tile01DemoIntent>.() -> Unit = {
        TileDemoScreen.compose()
    }
}
