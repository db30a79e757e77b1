/*
 * Holds the ProvidableCompositionDemo screen as a stored composable function value, typed to a
 * RouteScope over MainRouterIntent and ProvidableCompositionDemoIntent.
 */
package composable.demos

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.basics.ProvidableCompositionDemoIntent

/**
 * Holder für ProvidableCompositionDemo.
 */
object ProvidableCompositionDemoHolder {
    
    /**
     * The lambda passes its scope unchanged to ProvidableCompositionDemo.Content and adds no state
     * or layout of its own.
     */
    val demoContent: @Composable (RouteScope<MainRouterIntent, ProvidableCompositionDemoIntent>) -> Unit = { scope ->
        ProvidableCompositionDemo.Content(scope)
    }
}
