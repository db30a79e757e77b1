/*
 * Maps the general secure input fields demo route to PasswordDemoScreens.instance and passes the
 * receiver route scope through unchanged.
 */
package app.inputdemo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.input.SecureInputFieldsGeneralDemoIntent

object SecureInputFieldsGeneralDemoEntry
{
  val content: @Composable RouteScope<MainRouterIntent, SecureInputFieldsGeneralDemoIntent>.() -> Unit = {
    PasswordDemoScreens.instance(this)
  }

}
