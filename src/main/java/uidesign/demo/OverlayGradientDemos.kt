/*
 * Exposes the overlay gradient demo's item lambda, which turns its RouteScope receiver into the
 * argument of OverlayGradientDemoItem.renderItem.
 */
package uidesign.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.styles.OverlayGradientDemoIntent

/**
 * Overlay gradient demo wiring.
 */
object OverlayGradientDemos {
    val registerItemContent: @Composable RouteScope<MainRouterIntent, OverlayGradientDemoIntent>.() -> Unit =
        { OverlayGradientDemoItem.renderItem(this) }
}
