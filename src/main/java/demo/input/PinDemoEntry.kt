/*
 * Exposes the PIN01 demo as a composable lambda on the route scope that passes its receiver scope
 * to PIN01Demo.content.
 */
package demo.input

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.molecules.input.PIN01DemoIntent

object PinDemoEntry {
    val content: @Composable RouteScope<MainRouterIntent, PIN01DemoIntent>.() -> Unit = { PIN01Demo.content(this) }
}
