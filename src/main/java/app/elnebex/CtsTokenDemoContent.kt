/*
 * Provides a module-internal composable lambda that forwards its route scope for the token demo
 * intent to TokenDemoPage.Content.
 */
package app.elnebex

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.cts.CtsTokenDemoIntent

internal object CtsTokenDemoContent {

    val content: @Composable (RouteScope<MainRouterIntent, CtsTokenDemoIntent>) -> Unit = {
        TokenDemoPage.Content(it)
    }

}
