package demo.deeplink

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.android.deeplink.ArdMediathekDemoIntent

/**
 * Registers the ARD Mediathek demo with DemoPortal under the Android and deeplink test topics,
 * keyed by ArdMediathekDemoIntent, routed through the secondary holder, with
 * ArdMediathekDemoContent's item lambda as content.
 */
class ArdMediathekDemoItem : BaseModule() {
    override suspend fun register() {
        DemoPortal.register(
            name = "ARD Mediathek",
            topics = arrayOf(
                DemoPortalTopics.AndroidTests,
                DemoPortalTopics.AppDeeplinkTests
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = ArdMediathekDemoIntent::class,
            onItem = ArdMediathekDemoContent.ardMediathekDemoItemLambda
        )
    }
}
