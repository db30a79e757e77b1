/*
 * Registers a lane demo with the demo portal when the module runs its suspend setup.
 */
package app.demo.lanes

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.organisms.lane.Lane04DemoIntent

class Lane04DemoEntry  : BaseModule() {
    override suspend fun setup() {
        // The title, the two test topics, the secondary navigation holder and the intent class all
        // go into one call, and onItem receives a newly created config holder.
        DemoPortal.DemoPortalRegistry.register(
            "O_LaneBase_xxx Selection",
            arrayOf(  DemoPortalTopics.UIDesignTests,DemoPortalTopics.OrganismsTests),
            routerState = secondaryHolder,
            typ = Lane04DemoIntent::class,
            onItem = EventCode.DefaultConfigHolder.create()
        )
    }

}
