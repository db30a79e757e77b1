/*
 * Binds Previews02DemoIntent to the mini preview demo: the RouteScope content lambda only calls
 * TintinPreviewHolder.renderTintinPage.
 */
package app.preview.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.molecules.preview.Previews02DemoIntent

internal object Preview02Composables {
    val content: @Composable RouteScope<MainRouterIntent, Previews02DemoIntent>.() -> Unit = {
        TintinPreviewHolder.renderTintinPage()
    }
}
