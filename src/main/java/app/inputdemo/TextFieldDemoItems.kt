/*
 * Exposes the text field demo as a route-scoped composable lambda that hands its scope to
 * TextFieldDemoScreens.
 */
package app.inputdemo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.input.TextFieldDemoIntent

object TextFieldDemoItems {

    val textFieldDemo: @Composable RouteScope<MainRouterIntent, TextFieldDemoIntent>.() -> Unit = {
        TextFieldDemoScreens.render(this)
    }
}
