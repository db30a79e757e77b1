package demo.deeplink

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.android.deeplink.AccedoUpdaterDemoIntent

class AccedoUpdaterDemoItem : BaseModule() {
    /**
     * Registered like the other deeplink demos. Its content comes from
     * AccedoUpdaterDemos.accedoUpdaterItem, keyed by AccedoUpdaterDemoIntent.
     */
    override suspend fun register() {
        DemoPortal.registry.registerItem(
            title = "Accedo Updater",
            topics = arrayOf(
                DemoPortalTopics.AndroidTests,
                DemoPortalTopics.AppDeeplinkTests,
            ),
            navigationHolder = NavigationHolders.secondaryHolder,
            intentKClass = AccedoUpdaterDemoIntent::class,
            lambda = AccedoUpdaterDemos.accedoUpdaterItem
        )
    }
}
