/*
 * Holds RememberDemoPage as a stored composable function value, typed to a RouteScope over
 * MainRouterIntent and RememberDemoIntent.
 */
package composable.demos

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.basics.RememberDemoIntent

/**
 * Holder für RememberDemoPage.
 */
object RememberDemoHolder {
    
    /**
     * The lambda passes the received scope unchanged to RememberDemoPage.renderPage and does
     * nothing else.
     */
    val demoContent: @Composable (RouteScope<MainRouterIntent, RememberDemoIntent>) -> Unit = { scope ->
        RememberDemoPage.renderPage(scope)
    }
}
