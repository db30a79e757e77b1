/*
 * Registers Intersection Modifier 03 with DemoPortal when this module initializes. It is listed
 * under the composable and modifier test topics, with secondaryHolder as its router state.
 */
package app.demo.composable

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.modifier.IntersectionModifier03DemoIntent

/**
 * IntersectionModifier03Demo
 */
internal class IntersectionModifier03DemoRegistration : BaseModule() {
  /**
   * The entry is keyed by IntersectionModifier03DemoIntent's class and passes
   * IntersectionDemoContent.registerItemContent as onItem.
   */
  override suspend fun initialize() {
    DemoPortal.register(
      name = "Intersection Modifier 03",
      topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.ModifierTests),
      routerState = secondaryHolder,
      typ = IntersectionModifier03DemoIntent::class,
      onItem = IntersectionDemoContent.registerItemContent)
  }
}
