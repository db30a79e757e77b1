package app.demo.system

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.android.system.SystemPropertiesDemoIntent

/**
 * Registers "System properties" under both the Android and system topics, with
 * SystemPropertiesDemoIntent and the systemPropertiesItem composable.
 */
class SystemPropertiesDemoPage : BaseModule() {
  override suspend fun initialize() {
    DemoPortal.registry.register(
      featureName = "System properties",
      topics =
        arrayOf(
          DemoPortalTopics.AndroidTests,
          DemoPortalTopics.SystemTests,
        ),
      demoPage = NavigationHolders.demoPage(),
      intent = SystemPropertiesDemoIntent::class,
      composable = SystemPropertiesDemoComposables.systemPropertiesItem,
    )
  }
}
