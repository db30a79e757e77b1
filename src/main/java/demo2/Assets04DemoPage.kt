/*
 * Registers the left channel asset demo with the demo portal on initialization, under the UI
 * design, atoms and assets topics and the secondary navigation holder.
 */
package demo2

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.atoms.assets.Assets04DemoIntent

class Assets04DemoPage : BaseModule() {
    override suspend fun initialize() {
        // The item content comes from Assets04DemoRegistry.assets04Item, and Assets04Preview
        // renders demoPageFrame from the same object.
        DemoPortal.register(
            name = "A_Assets_Channel_Left",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.AtomsTest,
                DemoPortalTopics.AssetsTest
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = Assets04DemoIntent::class,
            onItem = Assets04DemoRegistry.assets04Item
        )
    }
}
