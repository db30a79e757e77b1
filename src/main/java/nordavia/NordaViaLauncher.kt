/*
 * Registers the stage demo page with the demo portal when the module starts up.
 */
package nordavia

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.organisms.stage.Stage01DemoIntent

class NordaViaLauncher : BaseModule() {
    override suspend fun initialize() {
        // Lists the page as "O_Stage_LTV" under three topics and links it to Stage01DemoIntent.
        // The trailing lambda composes DemoPageScreen.Content.
        DemoPortal.register(
            name = "O_Stage_LTV",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.OrganismsTests,
                DemoPortalTopics.StageTests
            ),
            routerState = NavigationHolders.secondaryHolder(),
            typ = Stage01DemoIntent::class) {
            DemoPageScreen.Content()
        }
    }
}
