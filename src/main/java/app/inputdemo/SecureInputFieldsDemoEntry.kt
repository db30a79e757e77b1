/*
 * Maps the secure input fields demo route to PasswordDemo.holder and hands the receiver route
 * scope over as it is.
 */
package app.inputdemo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.input.SecureInputFieldsDemoIntent

object SecureInputFieldsDemoEntry
{
  val content: @Composable RouteScope<MainRouterIntent, SecureInputFieldsDemoIntent>.() -> Unit = {
    PasswordDemo.holder(this)
  }

}
