/*
 * Registers the TVImage 03 demo with the demo portal under the foundation tests topic when the
 * module initializes, routing its intent through the secondary navigation holder.
 */
package app.demo.foundation

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.foundation.Images03DemoIntent

class Images03Page : BaseModule() {

    override suspend fun initialize() {
        DemoPortal.register(
            name = "TVImage 03",
            topics = arrayOf(DemoPortalTopics.FoundationTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = Images03DemoIntent::class,
            onItem = Images03Catalog.images03Item
        )
    }

}
