/*
 * Exposes a composable route body for the Assets01 demo route; it only delegates drawing to
 * Assets01DemoContent.render().
 */
package demo2

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.atoms.assets.Assets01DemoIntent

object Assets01DemoHolder {

    val content: @Composable RouteScope<MainRouterIntent, Assets01DemoIntent>.() -> Unit = {
        Assets01DemoContent.render()
    }
}
