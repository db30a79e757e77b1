/*
 * Registers a gestures modifier demo entry under the composable and modifier test topics. It uses
 * the secondary navigation holder and its intent class, and its content comes from
 * registerItemLambda.
 */
package app.demo.composable

import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.modifier.GesturesModifierDemoIntent
import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders

class GesturesModifierDemo : BaseModule() {

  override suspend fun initialize() {

    DemoPortal.register(
      name = "Gestures Modifier",
      topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.ModifierTests),
      NavigationHolders.secondaryHolder,
      typ = GesturesModifierDemoIntent::class,
      onItem = registerItemLambda)
  }
}
