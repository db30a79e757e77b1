/*
 * Exposes loadManifestItem, a composable with a RouteScope receiver for LoadManifestDemoIntent
 * routes that draws LoadManifestDemo.Content.
 */
package app.compose.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.backend.LoadManifestDemoIntent

internal object LoadManifestSingletons {

    object LoadManifestItem {
        @Composable
        fun render(routeScope: RouteScope<MainRouterIntent, LoadManifestDemoIntent>) {
            LoadManifestDemo.Content()
        }
    }

    val loadManifestItem: @Composable RouteScope<MainRouterIntent, LoadManifestDemoIntent>.() -> Unit =
        {
            LoadManifestItem.render(this)
        }
}
