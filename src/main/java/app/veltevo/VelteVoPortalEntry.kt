/*
 * Registers the M_Pagination demo with DemoPortal when the module initializes. It is listed under
 * the UI design and molecule test topics, routed for Pagination01DemoIntent on the secondary
 * navigation holder, and drawn by VelteVoComposables.routeContent.
 */
package app.veltevo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.pagination.Pagination01DemoIntent

class VelteVoPortalEntry : BaseModule() {

    override suspend fun initialize() {
        DemoPortal.register(
            name = "M_Pagination",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.MoleculesTest,
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = Pagination01DemoIntent::class,
            onItem = VelteVoComposables.routeContent)
    }
}
