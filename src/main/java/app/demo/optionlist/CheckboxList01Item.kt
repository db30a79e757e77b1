/*
 * Supplies the route content lambda for the first checkbox-list demo intent, which only renders
 * CheckboxList01Demo.Content inside the router's route scope.
 */
package app.demo.optionlist

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.organisms.optionlist.CheckboxList01DemoIntent

object CheckboxList01Item {
    val content                                         : @Composable RouteScope<MainRouterIntent, CheckboxList01DemoIntent>.() -> Unit = {
        CheckboxList01Demo.Content()
    }
}
