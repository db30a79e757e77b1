/*
 * Maps the RadioButton01DemoIntent route to the same checkbox demo page.
 */
package app.checkbox.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.molecules.checkbox.RadioButton01DemoIntent

object RadioButton01DemoItem {
    /**
     * Ignores its RouteScope receiver and renders CheckboxDemos.Content, so both routes show
     * identical content.
     */
    val content: @Composable (RouteScope<MainRouterIntent, RadioButton01DemoIntent>.() -> Unit) = {
        CheckboxDemos.Content()
    }
}
