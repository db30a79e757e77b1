/*
 * Supplies the composable content for the BlockInputDemo02Intent route, bringing
 * BlockInputDemo02Holder into scope and invoking its render there.
 */
package app.inputdemo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.input.BlockInputDemo02Intent

object BlockInputDemo02Preview {
    val content: @Composable RouteScope<MainRouterIntent, BlockInputDemo02Intent>.() -> Unit = {
        with(BlockInputDemo02Holder) { render() }
    }
}
