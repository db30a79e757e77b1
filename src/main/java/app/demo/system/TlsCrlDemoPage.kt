/*
 * Registers the CRL test demo with the demo portal when the module initializes. It files the demo
 * under the Android and system test topics.
 */
package app.demo.system

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.android.system.TlsCrlDemoIntent

class TlsCrlDemoPage : BaseModule() {
  override suspend fun initialize() {
    // The entry targets the secondary navigation holder, is keyed by its intent class, and shows
    // its list item through the given item value.
    DemoPortal.register(
      name = "CRL Tests",
      topics =
        arrayOf(
          DemoPortalTopics.AndroidTests,
          DemoPortalTopics.SystemTests,
        ),
      routerState = NavigationHolders.secondaryHolder,
      typ = TlsCrlDemoIntent::class,
      onItem = TlsCrlDemoComposables.tlsCrlItem)
  }
}
