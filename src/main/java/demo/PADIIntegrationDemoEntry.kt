/*
 * Registers the PADI device-integration demo in the demo portal under the NetflixTests topic.
 */
package demo

import app.base.BaseModule
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.netflix.PADIDeviceIntegrationDemoIntent
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder

class PADIIntegrationDemoEntry : BaseModule() {
    override suspend fun getPlaceholder() {
        // Routes use the secondary holder and are typed by the PADI intent, and onItem passes its
        // receiver to PadiDemo.renderScreen.
        DemoPortal.register(
            name = "PADI Integration",
            topics = arrayOf(DemoPortalTopics.NetflixTests),
            routerState = secondaryHolder,
            typ = PADIDeviceIntegrationDemoIntent::class,
            onItem = { PadiDemo.renderScreen(this) })
    }
}
