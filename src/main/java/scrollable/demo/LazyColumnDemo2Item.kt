/*
 * Holds a composable lambda that runs on a RouteScope typed to MainRouterIntent and
 * LazyColumnDemo2Intent and hands that scope to LazyColumnDemo2.Content.
 */
package scrollable.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.scrollable.LazyColumnDemo2Intent

object LazyColumnDemo2Item {
    val content: @Composable RouteScope<MainRouterIntent, LazyColumnDemo2Intent>.() -> Unit = {
        LazyColumnDemo2.Content(this)
    }
}
