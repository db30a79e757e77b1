/*
 * Registers the full-width gradient demo with the demo portal when the module initializes. It
 * files the demo under three topics and the secondary navigation holder.
 */
package demo2

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.atoms.assets.Assets02DemoIntent

class Assets02DemoPage : BaseModule() {
    override suspend fun initialize() {
        // The item content comes from DemoItemRegistry.item, so changes to what this entry shows
        // are made there rather than in this call.
        DemoPortal.register(
            name = "A_Gradients_FullWidth",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.AtomsTest,
                DemoPortalTopics.AssetsTest
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = Assets02DemoIntent::class,
            onItem = DemoItemRegistry.item
        )
    }
}
