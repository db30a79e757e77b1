/*
 * Registers the GarreRio demo page with DemoPortal when the module registers. The page is routed
 * through the secondary navigation holder and drawn by GarreRioPreview's content lambda.
 */
package garrerio

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.garrerio.GarreRio01DemoIntent

class GarreRioDemoModule : BaseModule() {
    override suspend fun onRegister() {
        // Lists the page under two topics. The preview route type matches GarreRio01DemoIntent.
        DemoPortal.register(
            name = "M_GarreRio",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.MoleculesTest
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = GarreRio01DemoIntent::class,
            onItem = GarreRioPreview.getContent()
        )
    }
}
