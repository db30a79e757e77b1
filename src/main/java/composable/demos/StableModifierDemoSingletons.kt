/*
 * Holds two composable lambdas, each created once with the object: one forwards a route scope to
 * StableModifierDemoItemContent.renderItem, the other a container scope to
 * StableModifierDemoContent.renderContainer.
 */
package composable.demos

import androidx.compose.runtime.Composable
import app.navigation.layer.ContainerScope
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.basics.StableModifierDemoIntent

object StableModifierDemoSingletons {
    val stableModifierDemoItemLambda: @Composable (RouteScope<MainRouterIntent, StableModifierDemoIntent>) -> Unit = {
        StableModifierDemoItemContent.renderItem(it)
    }

    val containerLambda: @Composable (ContainerScope) -> Unit = { containerScope ->
        StableModifierDemoContent.renderContainer(containerScope)
    }
}
