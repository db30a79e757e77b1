/*
 * Registers the Netflix demo with the demo portal when the module starts.
 */
package demo.deeplink

import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.android.deeplink.NetflixDemoIntent
import app.base.BaseModule
import app.navigation.NavigationHolders
import app.demo4.DemoPortal

class NetflixDemoProvider : BaseModule() {
    override suspend fun initialize() {
        // Listed under the Android and deeplink test topics in the secondary holder, and bound to
        // the Netflix intent class.
        DemoPortal.register(
            "Netflix",
            arrayOf(DemoPortalTopics.AndroidTests, DemoPortalTopics.AppDeeplinkTests),
            NavigationHolders.secondaryHolder,
            NetflixDemoIntent::class,
            onItem = NetflixDemoContent.netflixItem)
    }
}
