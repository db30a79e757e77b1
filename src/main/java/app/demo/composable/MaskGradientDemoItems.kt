package app.demo.composable

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.modifier.MaskGradientModifierDemoIntent

object MaskGradientDemoItems {
    /**
     * Route content for the mask gradient demo; it only renders GradientStopsDemoPreview.
     */
    val maskGradientItem: @Composable RouteScope<MainRouterIntent, MaskGradientModifierDemoIntent>.() -> Unit = {
        GradientStopsDemoPreview.render()
    }
}
