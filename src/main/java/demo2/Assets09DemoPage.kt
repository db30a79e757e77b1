/*
 * Registers a gradients player demo entry with the demo portal when the module initializes, listed
 * under three topics and routed through the secondary navigation holder.
 */
package demo2

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.atoms.assets.Assets09DemoIntent

class GradientsPlayerDemoPage : BaseModule() {

    override suspend fun initialize() {
        // Assets09DemoIntent is paired here with Assets09Showcase.showcase as one entry.
        DemoPortal.register(
            name = "A_Gradients_Player",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.AtomsTest, DemoPortalTopics.AssetsTest),
            routerState = NavigationHolders.secondaryHolder,
            typ = Assets09DemoIntent::class,
            onItem = Assets09Showcase.showcase
        )
    }
}
