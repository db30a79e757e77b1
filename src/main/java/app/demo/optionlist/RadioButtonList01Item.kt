/*
 * Supplies the route content lambda for the radio-button list demo intent, which only renders
 * RadioButtonList01Demo.Content inside the router's route scope.
 */
package app.demo.optionlist

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.organisms.optionlist.RadioButtonList01DemoIntent

object RadioButtonList01Item {
    val content                                         : @Composable RouteScope<MainRouterIntent, RadioButtonList01DemoIntent>.() -> Unit = {
        RadioButtonList01Demo.Content()
    }
}
