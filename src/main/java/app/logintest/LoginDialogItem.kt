/*
 * Holds the composable that a route scope renders, passing that scope straight to the login test
 * screen's content.
 */
package app.logintest

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.logintest.LoginDialogTestIntent

object LoginDialogItem {
    val dialogSlot = @Composable { registerItem: RouteScope<MainRouterIntent, LoginDialogTestIntent> ->
        LoginTestScreen.Content(registerItem)
    }
}
