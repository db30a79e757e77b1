/*
 * A module whose load step registers the lane options demo with the demo portal under two UI
 * design topics.
 */
package app.demo.lanes

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.organisms.lane.Lane99DemoIntent

class LaneOptionsDemoEntry: BaseModule() {
    /**
     * Routing goes through the secondary navigation holder, and items of the Lane99DemoIntent type
     * are handed to Lane99Entry.
     */
    override suspend fun load() {
        DemoPortal.DemoPortalRegistry.register(
            name="O_LaneBase_Options Example",
            topics= arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.OrganismsTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = Lane99DemoIntent::class,
            onItem = Lane99Entry
        )
    }
}
