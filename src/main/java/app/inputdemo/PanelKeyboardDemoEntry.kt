/*
 * Registers the PanelKeyboard demo with the demo portal during module setup. It lists the demo
 * under the UI-design and input topics and routes it through the secondary navigation holder.
 */
package app.inputdemo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.input.PanelKeyboardDemo01Intent

class PanelKeyboardDemoEntry : BaseModule() {

  override suspend fun setup() {
    // The intent class ties this entry to the route that PanelKeyboardDemoRoute.create() builds
    // for it.
    DemoPortal.register(
      name = "PanelKeyboard Example 01",
      topics = arrayOf(
        DemoPortalTopics.UIDesignTests,
        DemoPortalTopics.InputTests,
      ),
      routerState = secondaryHolder,
      typ = PanelKeyboardDemo01Intent::class,
      onItem = PanelKeyboardDemoRoute.create())
  }
}
