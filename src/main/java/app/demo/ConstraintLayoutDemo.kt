/*
 * Hands the plain ConstraintLayout demo to DemoPortal.register with the composable and layout test
 * topics, the secondary navigation holder, ConstraintLayoutDemoIntent as its type and
 * DemoComposables.itemContent as item content.
 */
package app.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.layout.ConstraintLayoutDemoIntent

class ConstraintLayoutDemo : BaseModule() {
  override suspend fun registerDemos() {
    DemoPortal.register(
      name = "Layout \"Constraint\"",
      topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.LayoutTests),
      routerState = NavigationHolders.secondaryHolder,
      typ = ConstraintLayoutDemoIntent::class,
      onItem = DemoComposables.itemContent
    )
  }
}
