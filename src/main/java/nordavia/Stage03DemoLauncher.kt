/*
 * Registers the regular stage demo with the demo portal during module start-up, so that opening
 * the entry renders NordaViaScreen.
 */
package nordavia

import app.base.BaseModule
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.organisms.stage.Stage03DemoIntent
import app.demo4.DemoPortal
import app.navigation.NavigationHolders

class Stage03DemoLauncher : BaseModule() {

    override suspend fun initialize() {
        // Files the entry under three topics, routes it through the secondary navigation holder
        // and ties it to the Stage03DemoIntent type.
        DemoPortal.register(
            name = "O_Stage_Regular",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.OrganismsTests,
                DemoPortalTopics.StageTests
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = Stage03DemoIntent::class,
            onItem = { NordaViaScreen.Content.Render() }
        )
    }
}
