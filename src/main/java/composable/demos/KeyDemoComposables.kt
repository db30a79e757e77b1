/*
 * Exposes the key demo's route content as a lambda that passes its RouteScope receiver on to
 * KeyDemo.Content.
 */
package composable.demos

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.basics.KeyDemoIntent

object KeyDemoComposables {
    val keyDemoContent: @Composable RouteScope<MainRouterIntent, KeyDemoIntent>.() -> Unit = {
        KeyDemo.Content(this)
    }
}
