/*
 * Registers Intersection Modifier 04 with DemoPortal when this module initializes. It is listed
 * under the composable and modifier test topics, with secondaryHolder as its router state.
 */
package app.demo.composable

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.modifier.IntersectionModifier04DemoIntent

/**
 * IntersectionModifier04Demo
 */
internal class IntersectionModifier04DemoRegistration : BaseModule() {
  /**
   * The entry is keyed by IntersectionModifier04DemoIntent's class and passes
   * IntersectionDemoItems.intersectionItem as onItem.
   */
  override suspend fun initialize() {
    DemoPortal.register(
      name = "Intersection Modifier 04",
      topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.ModifierTests),
      routerState = secondaryHolder,
      typ = IntersectionModifier04DemoIntent::class,
      onItem = IntersectionDemoItems.intersectionItem)
  }
}
