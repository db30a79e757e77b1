/*
 * Registers the lane performance demo with the demo portal during the module's suspend setup,
 * under the same two test topics.
 */
package app.demo.lanes

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.organisms.lane.Lane05DemoIntent

class Lane05DemoEntry  : BaseModule() {
    override suspend fun setup() {
        // Differs from the Lane04 registration only in its title, its intent class and its onItem
        // value, which here is a new EpgPageState.
        DemoPortal.DemoPortalRegistry.register(
            "O_LaneBase Performance",
            arrayOf(  DemoPortalTopics.UIDesignTests,DemoPortalTopics.OrganismsTests),
            routerState = secondaryHolder,
            typ = Lane05DemoIntent::class,
            onItem = EpgPageState.create()
        )
    }

}
