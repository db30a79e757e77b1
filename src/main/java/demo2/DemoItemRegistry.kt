/*
 * Holds one composable lambda, run with a RouteScope receiver for the Assets02DemoIntent route,
 * that only renders the full-width gradient demo content.
 */
package demo2

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.atoms.assets.Assets02DemoIntent

internal object DemoItemRegistry {

    internal val item: @Composable RouteScope<MainRouterIntent, Assets02DemoIntent>.() -> Unit = {
        GradientFullWidthDemo.GradientFullWidthContent()
    }


}
