package app.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.layout.ConstraintLayoutDemoIntent2

class ConstraintLayoutBoxDemo : BaseModule() {
  override suspend fun registerDemos() {
    // Differs from ConstraintLayoutDemo only in label, intent type and content. Tags and holder
    // are shared.
    DemoPortal.registry.register(
      label = "ConstraintLayout with BoxWithConstraints",
      tags = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.LayoutTests),
      holder = NavigationHolders.secondaryHolder,
      intentType = ConstraintLayoutDemoIntent2::class,
      demoContent = DemoPages.constraintLayoutDemo
    )
  }
}
