package composable.demos

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.basics.StableModifierDemoIntent

object StableModifierDemoItemContent {
    @Composable
    fun renderItem(routeScope: RouteScope<MainRouterIntent, StableModifierDemoIntent>) {
        // Inside both receivers, Content resolves against StableModifierDemo, with routeScope as a
        // further implicit receiver.
        with(routeScope) {
            with(StableModifierDemo) {
                Content(routeScope)
            }
        }
    }
}
