package composable.demos

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.basics.StateDemoIntent

object StateDemoItemContent {
    @Composable
    fun renderItem(routeScope: RouteScope<MainRouterIntent, StateDemoIntent>) {
        with(routeScope) {
            // renderScreen resolves against StateDemos, with routeScope still available as an
            // implicit receiver.
            with(StateDemos) {
                renderScreen(routeScope)
            }
        }
    }
}
