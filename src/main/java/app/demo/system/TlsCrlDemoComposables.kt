/*
 * Routes the TLS CRL demo intent to TlsClrDemo.Content, passing the current route scope in as the
 * argument.
 */
package app.demo.system

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.android.system.TlsCrlDemoIntent

object TlsCrlDemoComposables {
    val tlsCrlItem: @Composable RouteScope<MainRouterIntent, TlsCrlDemoIntent>.() -> Unit =
        {
            TlsClrDemo.Content(this)
        }
}
