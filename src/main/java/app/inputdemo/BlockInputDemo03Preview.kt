/*
 * Route content for BlockInputDemo03Intent that simply runs the render of BlockInputDemo within
 * the route scope receiver.
 */
package app.inputdemo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.input.BlockInputDemo03Intent

object BlockInputDemo03Preview {
    val content: @Composable RouteScope<MainRouterIntent, BlockInputDemo03Intent>.() -> Unit = {
        with(BlockInputDemo) { render() }
    }
}
