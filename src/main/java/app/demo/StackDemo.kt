/*
 * Registers the Stack layout demo with DemoPortal under the composable and layout test topics on
 * the secondary holder, keyed by StackDemoIntent, with StackDemoContent.stackItemLambda as item
 * content.
 */
package app.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.layout.StackDemoIntent

class StackDemo : BaseModule() {
  override suspend fun registerDemos() {
    DemoPortal.register(
      name = "Layout \"Stack\"",
      topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.LayoutTests),
      routerState = NavigationHolders.secondaryHolder,
      typ = StackDemoIntent::class,
      onItem = StackDemoContent.stackItemLambda
    )
  }
}
