/*
 * Supplies the InputFieldDemoIntent route content, delegating all drawing to the render of
 * InputFieldDemoScreen inside the route scope.
 */
package app.inputdemo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.input.InputFieldDemoIntent

object InputFieldDemoPreview {
    val content: @Composable RouteScope<MainRouterIntent, InputFieldDemoIntent>.() -> Unit = {
        with(InputFieldDemoScreen) { render() }
    }
}
