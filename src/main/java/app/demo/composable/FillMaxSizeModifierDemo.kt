/*
 * Registers a "fillMaxSize" demo entry under the composable and modifier test topics. It is tied
 * to its intent class and renders LayoutSizeDemos.layoutSizeDemo.
 */
package app.demo.composable

import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.modifier.FillMaxSizeModifierDemoIntent
import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders

class FillMaxSizeModifierDemo : BaseModule() {

  override suspend fun initialize() {

    DemoPortal.register(
      name = "Modifier \"fillMaxSize\"",
      topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.ModifierTests),
      NavigationHolders.secondaryHolder,
      typ = FillMaxSizeModifierDemoIntent::class,
      onItem = { LayoutSizeDemos.layoutSizeDemo() })
  }
}
