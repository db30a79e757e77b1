/*
 * Registers one demo portal entry that renders the NordaVia stage screen, filed under the UI
 * design, organisms and stage test topics and bound to the secondary navigation holder.
 */
package nordavia

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.organisms.stage.Stage04DemoIntent

class NordaViaRegistration(
): BaseModule() {

    override suspend fun register() {
        DemoPortal.register(
            name = "O_Stage_Regular (one)",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.OrganismsTests,
                DemoPortalTopics.StageTests
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = Stage04DemoIntent::class
        ) {
            NordaViaScreens.renderNordaVia()
        }
    }
}
