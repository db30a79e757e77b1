/*
 * Registers the first parental-control unblock demo with DemoPortal when this module's setup runs,
 * under the ParentalControlTests topic and the secondary navigation holder.
 */
package parentalcontrol

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.parentalcontrol.UnblockDemo01Intent

internal class Demo01Registration : BaseModule() {
    override suspend fun setup() {
        // Routes carrying UnblockDemo01Intent render through Demo01Composables.demo01Content.
        DemoPortal.register(
            name = "ParentalControl 01",
            topics = arrayOf(DemoPortalTopics.ParentalControlTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = UnblockDemo01Intent::class,
            onItem = Demo01Composables.demo01Content
        )
    }
}
