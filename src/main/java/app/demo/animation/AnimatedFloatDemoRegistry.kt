package app.demo.animation

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.animation.AnimatedFloatDemoIntent

/**
 * Holds the composable content registered for the [AnimatedFloatDemoIntent] demo.
 *
 * The [registerItemContent] variable shows the [AnimatedFloatDemo] content.
 */
object AnimatedFloatDemoRegistry {

    /**
     * Declared as var so the shown content can be replaced. content returns whatever this holds
     * when it is read.
     */
    var registerItemContent: @Composable (RouteScope<MainRouterIntent, AnimatedFloatDemoIntent>) -> Unit = { registerItem ->
        AnimatedFloatDemo.Content(registerItem)
    }

    val content: @Composable (RouteScope<MainRouterIntent, AnimatedFloatDemoIntent>) -> Unit
        get() = registerItemContent
}
