package demo.deeplink

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.android.deeplink.AppPackagesDemoIntent

/**
 * Registers the AppPackages List demo with DemoPortal under the Android and deeplink test topics,
 * keyed by AppPackagesDemoIntent, routed through the secondary holder, with
 * AppPackagesDemoContent's item lambda as content.
 */
class AppPackagesDemoItem : BaseModule() {
    override suspend fun register() {
        DemoPortal.register(
            name = "AppPackages List",
            topics = arrayOf(
                DemoPortalTopics.AndroidTests,
                DemoPortalTopics.AppDeeplinkTests,
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = AppPackagesDemoIntent::class,
            onItem = AppPackagesDemoContent.appPackagesDemoItemLambda
        )
    }
}
