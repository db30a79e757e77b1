/*
 * Exposes the visual transformation demo as a composable lambda on a route scope, and passes that
 * scope to VisualTransformationDemo.render.
 */
package app.inputdemo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.input.VisualTransformationDemoIntent

object VisualTransformationDemoItems {

    val visualTransformationDemo: @Composable RouteScope<MainRouterIntent, VisualTransformationDemoIntent>.() -> Unit = {
        VisualTransformationDemo.render(this)
    }
}
