/*
 * Registers Intersection Modifier 01 with DemoPortal when this module initializes. It is listed
 * under the composable and modifier test topics, with secondaryHolder as its router state.
 */
package app.demo.composable

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.modifier.IntersectionModifier01DemoIntent

/**
 * IntersectionModifier01Demo
 */
internal class IntersectionModifier01DemoRegistration : BaseModule() {
  /**
   * The entry is keyed by IntersectionModifier01DemoIntent's class and passes the demo object's
   * registerItemContent as onItem.
   */
  override suspend fun initialize() {
    DemoPortal.register(
      name = "Intersection Modifier 01",
      topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.ModifierTests),
      routerState = secondaryHolder,
      typ = IntersectionModifier01DemoIntent::class,
      onItem = IntersectionModifier01Demo.instance.registerItemContent)
  }
}
