/*
 * Holds a composable lambda that runs on a RouteScope typed to MainRouterIntent and
 * LazyColumnDemo1Intent and hands that scope to LazyColumnDemo1.Content.
 */
package scrollable.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.scrollable.LazyColumnDemo1Intent

object LazyColumnDemo1Item {
    val content: @Composable RouteScope<MainRouterIntent, LazyColumnDemo1Intent>.() -> Unit = {
        LazyColumnDemo1.Content(this)
    }
}
