/*
 * Connects the second panel-keyboard demo route to PanelKeyboardDemo02Screen.content and hands the
 * receiver route scope over as it is.
 */
package app.inputdemo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.input.PanelKeyboardDemo02Intent

object PanelKeyboardDemo02Entry
{
  val content: @Composable RouteScope<MainRouterIntent, PanelKeyboardDemo02Intent>.() -> Unit =
  {
    PanelKeyboardDemo02Screen.content(this)
  }
}
