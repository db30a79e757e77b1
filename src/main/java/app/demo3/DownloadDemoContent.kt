/*
 * Exposes a composable lambda that passes each route scope for a DownloadDemoIntent straight to
 * DownloadDemoScreen.Content.
 */
package app.demo3

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.download.DownloadDemoIntent

object DownloadDemoContent {
    val content: @Composable (RouteScope<MainRouterIntent, DownloadDemoIntent>) -> Unit =
        {
            DownloadDemoScreen.Content(it)
        }
}
