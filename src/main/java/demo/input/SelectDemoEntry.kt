/*
 * Exposes the input-select demo page as a composable lambda with the route scope as its receiver,
 * passing that scope to InputSelectDemos.Content.
 */
package demo.input

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.molecules.input.InputSelectDemoIntent

object SelectDemoEntry {
    val content: @Composable RouteScope<MainRouterIntent, InputSelectDemoIntent>.() -> Unit = {
        InputSelectDemos.Content(this)
    }
}
