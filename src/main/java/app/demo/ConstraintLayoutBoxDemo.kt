/*
 * Registers the BoxWithConstraints variant of the ConstraintLayout demo with DemoPortal under the
 * composable and layout test topics, keyed by ConstraintLayoutDemoIntent2 and drawn by the
 * Bookmark object imported as DemoPages.
 */
package app.demo

import app.base.BaseModule
import app.demo.Bookmark as DemoPages
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.layout.ConstraintLayoutDemoIntent2

class ConstraintLayoutBoxDemo : BaseModule() {
  override suspend fun registerDemos() {
    DemoPortal.register(
      name = "ConstraintLayout with BoxWithConstraints",
      topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.LayoutTests),
      routerState = NavigationHolders.secondaryHolder,
      typ = ConstraintLayoutDemoIntent2::class,
      onItem = DemoPages.constraintLayoutDemo
    )
  }
}
