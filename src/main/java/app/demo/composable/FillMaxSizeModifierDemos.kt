/*
 * Exposes one route entry for the fill-max-size demo, which renders the shared layout-size demo
 * from LayoutSizeDemos.
 */
package app.demo.composable

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.modifier.FillMaxSizeModifierDemoIntent

object FillMaxSizeModifierDemos {


    val fillMaxSizeDemo: @Composable RouteScope<MainRouterIntent, FillMaxSizeModifierDemoIntent>.() -> Unit = {
        LayoutSizeDemos.layoutSizeDemo()
    }


}
