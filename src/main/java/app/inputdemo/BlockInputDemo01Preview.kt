/*
 * Route content for BlockInputDemo01Intent; inside the route scope it calls render with
 * BlockInputDemoPages as receiver, delegating all drawing.
 */
package app.inputdemo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.input.BlockInputDemo01Intent

object BlockInputDemo01Preview {
    val content: @Composable RouteScope<MainRouterIntent, BlockInputDemo01Intent>.() -> Unit = {
        with(BlockInputDemoPages) { render() }
    }
}
