/*
 * Maps the search input field demo route to SearchInputFieldDemo.content, passing the receiver
 * route scope on unchanged.
 */
package app.inputdemo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.input.SearchInputFieldDemoIntent

object SearchInputFieldDemoEntry
{
  val content: @Composable RouteScope<MainRouterIntent, SearchInputFieldDemoIntent>.() -> Unit = {
    SearchInputFieldDemo.content(this)
  }

}
