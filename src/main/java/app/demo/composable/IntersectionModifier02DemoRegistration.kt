/*
 * Registers Intersection Modifier 02 with DemoPortal when this module initializes. It is listed
 * under the composable and modifier test topics, with secondaryHolder as its router state.
 */
package app.demo.composable

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.modifier.IntersectionModifier02DemoIntent

/**
 * IntersectionModifier02Demo
 */
public class IntersectionModifier02DemoRegistration : BaseModule() {
  /**
   * The entry is keyed by IntersectionModifier02DemoIntent's class and passes
   * DemoComposables.intentItemLambda as onItem.
   */
  override suspend fun initialize(): Unit {
    DemoPortal.register(
      name = "Intersection Modifier 02",
      topics = arrayOf(DemoPortalTopics.ComposableTests,
          DemoPortalTopics.ModifierTests),
      routerState = secondaryHolder,
      typ = IntersectionModifier02DemoIntent::class,
      onItem = DemoComposables.intentItemLambda)
  }
}
