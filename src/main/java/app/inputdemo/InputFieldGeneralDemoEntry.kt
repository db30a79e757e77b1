/*
 * Binds the general input-field demo route to its screen by passing the route scope straight to
 * InputFieldDemoScreen2.content.
 */
package app.inputdemo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.input.InputFieldGeneralDemoIntent

object InputFieldGeneralDemoEntry
{
  val content: @Composable RouteScope<MainRouterIntent, InputFieldGeneralDemoIntent>.() -> Unit = {
    InputFieldDemoScreen2.content(this)
  }
}
