/*
 * Registers the Accedo Updater demo with DemoPortal under the Android and deeplink test topics,
 * keyed by AccedoUpdaterDemoIntent, routed through the secondary navigation holder, and rendered
 * by AccedoUpdaterDemos.accedoUpdaterItem.
 */
package demo.deeplink

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.android.deeplink.AccedoUpdaterDemoIntent

class AccedoUpdaterDemoItem : BaseModule() {
    override suspend fun register() {
        DemoPortal.register(
            name = "Accedo Updater",
            topics = arrayOf(
                DemoPortalTopics.AndroidTests,
                DemoPortalTopics.AppDeeplinkTests,
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = AccedoUpdaterDemoIntent::class,
            onItem = AccedoUpdaterDemos.accedoUpdaterItem
        )
    }
}
