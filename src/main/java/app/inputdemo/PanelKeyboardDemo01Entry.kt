/*
 * Connects the first panel-keyboard demo route to PanelKeyboardDemo.screen and passes the receiver
 * route scope on unchanged.
 */
package app.inputdemo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.input.PanelKeyboardDemo01Intent

object PanelKeyboardDemo01Entry
{
  val content: @Composable RouteScope<MainRouterIntent, PanelKeyboardDemo01Intent>.() -> Unit =
  {
    PanelKeyboardDemo.screen(this)
  }
}
