/*
 * Registers the "T9 Input Example 01" demo with DemoPortal under the UI design and input test
 * topics, on the secondary holder. Each T9InputDemo01Intent route renders
 * T9InputDemo01Screen.Content with its scope.
 */
package app.inputdemo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.input.T9InputDemo01Intent

class T9InputDemo01Page : BaseModule() {
  override suspend fun setup() {
    DemoPortal.register(
      name = "T9 Input Example 01",
      topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.InputTests),
      routerState = NavigationHolders.secondaryHolder,
      typ = T9InputDemo01Intent::class) { val ctx = this
      T9InputDemo01Holder.T9InputDemo01Screen.Content(ctx)
    }
  }
}
