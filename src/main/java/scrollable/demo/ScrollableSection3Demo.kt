/*
 * Registers the third ScrollableSection demo with the demo portal when the module initializes,
 * listing it under the composable and scrollable test topics.
 */
package scrollable.demo

import app.base.BaseModule
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.scrollable.ScrollableSectionDemo3Intent
import app.demo4.DemoPortal

class ScrollableSection3Demo : BaseModule() {

  override suspend fun initialize() {
    // content() runs here, at registration, and its result is routed through secondaryHolder for
    // ScrollableSectionDemo3Intent.
    DemoPortal.register(
      name = "ScrollableSection 3",
      topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.ScrollableTests),
      routerState = NavigationHolders.secondaryHolder,
      typ = ScrollableSectionDemo3Intent::class,
      onItem = ScrollableSection3DemoContent.content())
  }
}
