/*
 * Maps the MInputXxxDemoIntent route to the shared checkbox demo page.
 */
package app.checkbox.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.molecules.checkbox.MInputXxxDemoIntent

object MInputXxxDemoItem {
    /**
     * The RouteScope receiver goes unused; the lambda only renders CheckboxDemos.Content.
     */
    val content: @Composable (RouteScope<MainRouterIntent, MInputXxxDemoIntent>.() -> Unit) = {
        CheckboxDemos.Content()
    }
}
