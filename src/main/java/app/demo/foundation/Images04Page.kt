/*
 * Registers the TVImage 04 demo with the demo portal under the foundation tests topic when the
 * module initializes, routing its intent through the secondary navigation holder.
 */
package app.demo.foundation

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.foundation.Images04DemoIntent

class Images04Page : BaseModule() {

    override suspend fun initialize() {
        DemoPortal.register(
            name = "TVImage 04",
            topics = arrayOf(DemoPortalTopics.FoundationTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = Images04DemoIntent::class,
            onItem = Images04Catalog.images04Item
        )
    }
}
