/*
 * Exposes the route content for the first progressbar demo intent. The lambda runs in that
 * intent's route scope and hands rendering to the shared ProgressbarDemos instance's Content.
 */
package demo.progressbar

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.organisms.player.PlayerProgressbarDemo01Intent

object PlayerProgressbarDemoRegistry {
    val progressbarItem: @Composable RouteScope<MainRouterIntent, PlayerProgressbarDemo01Intent>.() -> Unit =
        {
            ProgressbarDemos.Instance.Content()
        }
}
