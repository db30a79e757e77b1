package composable.demos

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.basics.MutableStateDemoIntent

object MutableStateDemoComposables {
    /**
     * The route scope goes unused; the screen shows only the MutableStateDemo content.
     */
    val mutableStateDemoContent: @Composable RouteScope<MainRouterIntent, MutableStateDemoIntent>.() -> Unit = {
        MutableStateDemo.renderContent()
    }
}
