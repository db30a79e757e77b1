/*
 * Registers a stage demo page with the demo portal when the module initializes, tying it to a
 * name, three topic tags, the secondary navigation holder and an intent class.
 */
package nordavia

import app.base.BaseModule
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.organisms.stage.Stage02DemoIntent
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder

class Stage02DemoLauncher : BaseModule() {

    override suspend fun initialize() {
        // The item passed as onItem is created once, at registration time, not each time the item
        // is used.
        DemoPortal.register(
            "O_Stage_NoAction",
            arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.OrganismsTests,
                DemoPortalTopics.StageTests,
            ),
            secondaryHolder,
            Stage02DemoIntent::class,
            onItem = Stage02DemoPage.create()
        )
    }
}
