/*
 * Supplies the composable for the BlockInputDemo04Intent route; all drawing is delegated to the
 * render of BlockInputDemoScreen in scope.
 */
package app.inputdemo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.input.BlockInputDemo04Intent

object BlockInputDemo04Preview {
    val content: @Composable RouteScope<MainRouterIntent, BlockInputDemo04Intent>.() -> Unit = {
        with(BlockInputDemoScreen) { render() }
    }
}
