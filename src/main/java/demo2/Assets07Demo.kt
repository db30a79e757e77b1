/*
 * Registers a route entry that calls GradientColorPreviewSingletons.Content() and defines no page
 * content.
 */
package demo2

import androidx.compose.runtime.Composable
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.atoms.assets.Assets07DemoIntent
import compose.router.RouteScope

internal object Assets07Demo {
    val registerItemContent: @Composable RouteScope<MainRouterIntent, Assets07DemoIntent>.() -> Unit = {
        GradientColorPreviewSingletons.Content()
    }
}
