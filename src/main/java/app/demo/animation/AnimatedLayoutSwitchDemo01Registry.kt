package app.demo.animation

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.animation.AnimatedLayoutSwitchDemo01Intent

/**
 * Holds the composable content registered for the [AnimatedLayoutSwitchDemo01Intent] demo.
 *
 * The [registerItemContent] variable shows the [LayoutSwitchDemo] content.
 */
object AnimatedLayoutSwitchDemo01Registry {
    /**
     * The route scope is ignored, because LayoutSwitchDemo.Content takes no arguments. Because
     * this is a var, content returns the current value when read.
     */
    var registerItemContent: @Composable (RouteScope<MainRouterIntent, AnimatedLayoutSwitchDemo01Intent>) -> Unit = { _ ->
        LayoutSwitchDemo.Content()
    }

    val content: @Composable (RouteScope<MainRouterIntent, AnimatedLayoutSwitchDemo01Intent>) -> Unit
        get() = registerItemContent
}
