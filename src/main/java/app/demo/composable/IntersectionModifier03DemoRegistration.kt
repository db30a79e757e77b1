package app.demo.composable

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.secondaryHolder
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.modifier.IntersectionModifier03DemoIntent

/**
 * IntersectionModifier03Demo
 */
internal class IntersectionModifier03DemoRegistration : BaseModule() {
  /**
   * Registers registerItemContent under both topics; the preview renders pageFrameContent, a
   * different member of IntersectionDemoContent.
   */
  override suspend fun initialize() {
    DemoPortal.register(
      title = "Intersection Modifier 03",
      topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.ModifierTests),
      holder = secondaryHolder,
      intentClass = IntersectionModifier03DemoIntent::class,
      content = IntersectionDemoContent.registerItemContent,
    )
  }
}
