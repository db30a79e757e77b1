/*
 * Supplies the composable body for the TvInputManagerAccessDemoIntent2 route, passing its route
 * scope on to TvProviderDemo.DemoScreen.
 */
package app.tvinput

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.android.tvprovider.TvInputManagerAccessDemoIntent2

object IntentItemSlot2 {

    val content: @Composable RouteScope<MainRouterIntent, TvInputManagerAccessDemoIntent2>.() -> Unit = {
        TvProviderDemo.DemoScreen(this)
    }

}
