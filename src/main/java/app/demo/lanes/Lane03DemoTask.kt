/*
 * Registers the lane update demo with the demo portal under two topics and the secondary
 * navigation holder. It is bound to Lane03DemoIntent and renders Lane03Content with the given
 * route scope.
 */
package app.demo.lanes

import app.base.BaseModule
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.organisms.lane.Lane03DemoIntent
import app.demo4.DemoPortal

class Lane03DemoTask : BaseModule() {
    override suspend fun register() {
        DemoPortal.register(
            "O_LaneBase Update",
            arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.OrganismsTests,
            ),
            NavigationHolders.secondaryHolder,
            Lane03DemoIntent::class,
            onItem = { Lane03Demo.Lane03Content(it) }
        )
    }
}
