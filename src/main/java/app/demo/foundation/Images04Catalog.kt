/*
 * Maps the Images04DemoIntent route to Images04Demo.Content(), leaving the RouteScope receiver
 * unused inside the lambda.
 */
package app.demo.foundation

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.foundation.Images04DemoIntent

object Images04Catalog {
    val images04Item: @Composable RouteScope<MainRouterIntent, Images04DemoIntent>.() -> Unit = {
        Images04Demo.Content()
    }
}
