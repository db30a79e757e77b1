/*
 * Maps the Images03DemoIntent route to Images03Demo.Content(), leaving the RouteScope receiver
 * unused inside the lambda.
 */
package app.demo.foundation

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.foundation.Images03DemoIntent

object Images03Catalog {
    val images03Item: @Composable RouteScope<MainRouterIntent, Images03DemoIntent>.() -> Unit = {
        Images03Demo.Content()
    }
}
