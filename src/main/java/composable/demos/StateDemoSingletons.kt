/*
 * Holds one composable lambda, created once with the object, that forwards its route scope to
 * StateDemoItemContent.renderItem.
 */
package composable.demos

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.basics.StateDemoIntent

object StateDemoSingletons {
    val stateDemoItemLambda: @Composable (RouteScope<MainRouterIntent, StateDemoIntent>) -> Unit = { routeScope ->
        StateDemoItemContent.renderItem(routeScope)
    }
}
