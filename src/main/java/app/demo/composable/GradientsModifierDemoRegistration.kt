/*
 * Registers the Gradients demo with DemoPortal when this module initializes, under the composable
 * and modifier test topics.
 */
package app.demo.composable

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.modifier.GradientsModifierDemoIntent

internal class GradientsModifierDemoRegistration : BaseModule() {
  /**
   * The entry uses secondaryHolder as its router state, is keyed by GradientsModifierDemoIntent's
   * class, and takes gradientsDemo as onItem.
   */
  override suspend fun initialize() {
    DemoPortal.register(
      name = "Gradients",
      topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.ModifierTests),
      routerState = secondaryHolder,
      typ = GradientsModifierDemoIntent::class,
      onItem = GradientsModifierDemos.gradientsDemo)
  }
}
