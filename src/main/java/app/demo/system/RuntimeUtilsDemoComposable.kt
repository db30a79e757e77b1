package app.demo.system

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.android.system.RuntimeUtilsDemoIntent

/**
 * Compose entry point for the Runtime Utilities demo; delegates to RuntimeUtilsDemo.
 */
object RuntimeUtilsDemoComposable {

    /**
     * The scope is passed by position, so it binds to the first parameter of
     * RuntimeUtilsDemo.Content.
     */
    val content: @Composable (RouteScope<MainRouterIntent, RuntimeUtilsDemoIntent>) -> Unit = { scope ->
        RuntimeUtilsDemo.Content(scope)
    }
}
