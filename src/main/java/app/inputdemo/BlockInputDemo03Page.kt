/*
 * Registers the "BlockInput Ex.03" demo with DemoPortal under the UI design and input test topics,
 * on the secondary navigation holder.
 */
package app.inputdemo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.input.BlockInputDemo03Intent

class BlockInputDemo03Page : BaseModule() {
  override suspend fun setup() {
    DemoPortal.register(
      name = "BlockInput Ex.03",
      topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.InputTests),
      routerState = NavigationHolders.secondaryHolder,
      typ = BlockInputDemo03Intent::class) { val ctx = this
      BlockInputDemo.Content(ctx)
    }
  }
}
