/*
 * Supplies route content for Previews03DemoIntent: inside a RouteScope it draws the director
 * FocusableText demo from DirectorPreviewHolder and reads nothing from the scope.
 */
package app.preview.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.molecules.preview.Previews03DemoIntent

internal object Preview03Composables {
    /** The object itself, as the registrations name it. */
    val instance get() = this

    val content: @Composable RouteScope<MainRouterIntent, Previews03DemoIntent>.() -> Unit = {
        DirectorPreviewHolder.renderDirectorPage()
    }
}
