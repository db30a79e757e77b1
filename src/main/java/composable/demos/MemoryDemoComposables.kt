/*
 * Exposes the memory demo's route content as a lambda that renders MemoryDemo.Content and leaves
 * its RouteScope receiver unused.
 */
package composable.demos

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.basics.MemoryDemoIntent

object MemoryDemoComposables {
    val memoryDemoContent: @Composable RouteScope<MainRouterIntent, MemoryDemoIntent>.() -> Unit = {
        MemoryDemo.Content()
    }
}
