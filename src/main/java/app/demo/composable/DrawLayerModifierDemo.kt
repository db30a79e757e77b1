/*
 * Registers a modifier demo entry under the composable and modifier test topics. When opened, the
 * entry shows the AnimatedDemos group.
 */
package app.demo.composable

import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.modifier.DrawLayerModifierDemoIntent
import app.base.BaseModule

class DrawLayerModifierDemo : BaseModule() {

  override suspend fun initialize() {

    // The content lambda calls AnimatedDemos.loadingIndicator, and registration runs inside the
    // suspending initialize.
    DemoPortal.register(
      name = "Modifier \"DrawLayerModifier\"",
      topics = arrayOf(
        DemoPortalTopics.ComposableTests,
        DemoPortalTopics.ModifierTests,
      ),
      NavigationHolders.secondaryHolder,
      typ = DrawLayerModifierDemoIntent::class,
      onItem = { AnimatedDemos.loadingIndicator() })
  }
}
