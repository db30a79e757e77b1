package demo.deeplink

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.android.deeplink.ArdMediathekDemoIntent

class ArdMediathekDemoItem : BaseModule() {
    /**
     * Same topics and secondary holder as the sibling demo items. The content comes from
     * ArdMediathekDemoContent.
     */
    override suspend fun register() {
        DemoPortal.registry.registerItem(
            title = "ARD Mediathek",
            topics = arrayOf(
                DemoPortalTopics.AndroidTests,
                DemoPortalTopics.AppDeeplinkTests
            ),
            navigationHolder = NavigationHolders.secondaryHolder,
            intentKClass = ArdMediathekDemoIntent::class,
            lambda = ArdMediathekDemoContent.ardMediathekDemoItemLambda
        )
    }
}
