/*
 * Declares the entry for the second list item demo. The entry hands its route scope directly to
 * ListItemDemoScreens.Content.
 */
package app.demo.listitem

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.molecules.listitem.ListItem02DemoIntent

internal object ListItem02DemoContent {
    /**
     * Returns the object itself.
     */
    val instance: ListItem02DemoContent get() = this

    val registerItemContent: @Composable RouteScope<MainRouterIntent, ListItem02DemoIntent>.() -> Unit =
        {
            ListItemDemoScreens.Content(ctx = this)
        }
}
