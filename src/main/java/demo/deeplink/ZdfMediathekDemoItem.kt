package demo.deeplink

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.android.deeplink.ZdfMediathekDemoIntent

/**
 * Registers the ZDF Mediathek demo with DemoPortal under the Android and deeplink test topics,
 * keyed by ZdfMediathekDemoIntent, routed through the secondary holder, rendered by
 * ZdfMediathekDemoComposables.registerItemLambda.
 */
class ZdfMediathekDemoItem : BaseModule() {
    override suspend fun register() {
        DemoPortal.register(
            name = "ZDF Mediathek",
            topics = arrayOf(
                DemoPortalTopics.AndroidTests,
                DemoPortalTopics.AppDeeplinkTests
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = ZdfMediathekDemoIntent::class,
            onItem = ZdfMediathekDemoComposables.registerItemLambda
        )
    }
}
