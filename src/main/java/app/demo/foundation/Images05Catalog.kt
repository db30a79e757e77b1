/*
 * Maps the Images05DemoIntent route to Images05Demo.Content and passes the RouteScope receiver
 * itself as the argument.
 */
package app.demo.foundation

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.foundation.Images05DemoIntent

object Images05Catalog {
    val images05Item: @Composable RouteScope<MainRouterIntent, Images05DemoIntent>.() -> Unit = {
        Images05Demo.Content(this)
    }
}
