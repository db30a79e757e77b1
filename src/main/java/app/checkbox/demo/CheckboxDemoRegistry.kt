/*
 * Holds the route content for the checkbox demo: a composable lambda on a RouteScope for
 * Checkbox01DemoIntent that draws CheckboxDemoScreen's content.
 */
package app.checkbox.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.molecules.checkbox.Checkbox01DemoIntent

object CheckboxDemoRegistry {

    val content: @Composable RouteScope<MainRouterIntent, Checkbox01DemoIntent>.() -> Unit =
        @Composable {
            CheckboxDemoPage.CheckboxDemoScreen.Content()
        }

}
