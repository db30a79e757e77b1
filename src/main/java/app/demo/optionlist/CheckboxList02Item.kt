/*
 * Supplies the route content lambda for the second checkbox-list demo intent, which only renders
 * CheckboxList02Demo.Content inside the router's route scope.
 */
package app.demo.optionlist

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.organisms.optionlist.CheckboxList02DemoIntent

object CheckboxList02Item {
    val content                                         : @Composable RouteScope<MainRouterIntent, CheckboxList02DemoIntent>.() -> Unit = {
        CheckboxList02Demo.Content()
    }
}
