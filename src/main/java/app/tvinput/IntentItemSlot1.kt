/*
 * Supplies the composable body for the TvInputManagerAccessDemoIntent1 route, passing its route
 * scope on to DemoPages.Content.
 */
package app.tvinput

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.android.tvprovider.TvInputManagerAccessDemoIntent1

object IntentItemSlot1 {

    val content: @Composable RouteScope<MainRouterIntent, TvInputManagerAccessDemoIntent1>.() -> Unit = {
        DemoPages.Content(this)
    }

}
