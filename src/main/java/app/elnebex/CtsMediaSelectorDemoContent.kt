/*
 * Exposes a composable lambda that passes its route scope straight to the media selector demo
 * screen, so a router can show it.
 */
package app.elnebex

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.cts.CtsMediaSelectorDemoIntent

object CtsMediaSelectorDemoContent {

    val content: @Composable (RouteScope<MainRouterIntent, CtsMediaSelectorDemoIntent>) -> Unit = {
        MediaSelectorDemo.MediaSelectorScreen(it)
    }

}
