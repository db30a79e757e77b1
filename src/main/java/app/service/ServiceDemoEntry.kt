/*
 * Registers the Services demo with the demo portal when the module initializes, under the Android
 * tests topic, using the secondary navigation holder and keyed by the demo intent type.
 */
package app.service

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.android.service.TestServiceDemoIntent

class ServiceDemoEntry : BaseModule() {

    override suspend fun initialize() {
        DemoPortal.register(
            name = "Services",
            topics = arrayOf(DemoPortalTopics.AndroidTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = TestServiceDemoIntent::class,
            onItem = itemContent
        )
    }
}
