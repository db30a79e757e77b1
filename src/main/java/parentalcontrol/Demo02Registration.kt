/*
 * Registers the second parental-control unblock demo with DemoPortal when this module's setup
 * runs, under the ParentalControlTests topic and the secondary navigation holder.
 */
package parentalcontrol

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.parentalcontrol.UnblockDemo02Intent

internal class Demo02Registration : BaseModule() {
    override suspend fun setup() {
        // Routes carrying UnblockDemo02Intent render through Demo02Composables.demo02Content.
        DemoPortal.register(
            name = "ParentalControl 02",
            topics = arrayOf(DemoPortalTopics.ParentalControlTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = UnblockDemo02Intent::class,
            onItem = Demo02Composables.demo02Content
        )
    }
}
