/*
 * Registers the TVImage Thumbnails demo with the demo portal under the foundation tests topic when
 * the module initializes, routing its intent through the secondary navigation holder.
 */
package app.demo.foundation

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.foundation.Images05DemoIntent

class Images05Page : BaseModule() {

    override suspend fun initialize() {
        DemoPortal.register(
            name = "TVImage Thumbnails",
            topics = arrayOf(DemoPortalTopics.FoundationTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = Images05DemoIntent::class,
            onItem = Images05Catalog.images05Item
        )
    }

}
