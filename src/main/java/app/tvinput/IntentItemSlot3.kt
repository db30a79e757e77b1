/*
 * Supplies the composable body for the TvInputManagerAccessDemoIntent3 route, passing its route
 * scope on to TvInputManagerAccessDemo3.Content.
 */
package app.tvinput

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.android.tvprovider.TvInputManagerAccessDemoIntent3

object IntentItemSlot3 {

    val content: @Composable RouteScope<MainRouterIntent, TvInputManagerAccessDemoIntent3>.() -> Unit = {
        TvInputManagerAccessDemo3.Content(this)
    }

}
