/*
 * Registers the Android network demo with the demo portal when the module initializes, filed under
 * the Android and system test topics, routed through the secondary navigation holder, and drawn by
 * NetworkDemoComposable.content.
 */
package app.demo.system

import app.base.BaseModule
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.android.system.AndroidNetworkDemoIntent
import app.navigation.NavigationHolders
import app.demo4.DemoPortal

class NetworkDemoRegistrar : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            "Android Network",
            arrayOf(
                DemoPortalTopics.AndroidTests,
                DemoPortalTopics.SystemTests
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = AndroidNetworkDemoIntent::class,
            onItem = NetworkDemoComposable.content
        )
    }
}
