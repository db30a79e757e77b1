/*
 * Registers the locale-switch demo route: the lambda passes its RouteScope receiver, typed to
 * MainRouterIntent and SwitchLocaleDemoIntent, into SwitchLocaleScreen.Content.
 */
package app.demo.text

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.text.SwitchLocaleDemoIntent

object SwitchLocaleDemoPage2 {
    val registeredItem: @Composable RouteScope<MainRouterIntent, SwitchLocaleDemoIntent>.() -> Unit = {
        SwitchLocaleScreen.Content(this)
    }
}
