/*
 * Holds RememberSaveableDemo as a stored composable function value, typed to a RouteScope over
 * MainRouterIntent and RememberSaveableDemoIntent.
 */
package composable.demos

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.basics.RememberSaveableDemoIntent

/**
 * Holder für RememberSaveableDemo.
 */
object RememberSaveableDemoHolder {
    
    /**
     * The lambda passes its scope unchanged to RememberSaveableDemo.Content and adds no state or
     * layout of its own.
     */
    val demoContent: @Composable (RouteScope<MainRouterIntent, RememberSaveableDemoIntent>) -> Unit = { scope ->
        RememberSaveableDemo.Content(scope)
    }
}
