/*
 * Supplies route content for Previews04DemoIntent: inside a RouteScope it only calls
 * PreviewCardsScreen.renderPreviewCards and takes nothing from the scope or intent.
 */
package app.preview.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.molecules.preview.Previews04DemoIntent

internal object Preview04Composables {
    /** The object itself, as the registrations name it. */
    val instance get() = this

    val content: @Composable RouteScope<MainRouterIntent, Previews04DemoIntent>.() -> Unit = {
        PreviewCardsScreen.renderPreviewCards()
    }
}
