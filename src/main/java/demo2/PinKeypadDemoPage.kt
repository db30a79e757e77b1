/*
 * Registers the PIN keypad assets demo entry with the demo portal when the module initializes,
 * under three topics and the secondary navigation holder.
 */
package demo2

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.atoms.assets.Assets08DemoIntent

class PinKeypadDemoPage : BaseModule() {

    override suspend fun initialize() {
        // Assets08DemoIntent is paired here with Assets08Showcase.showcase.
        DemoPortal.register(
            name = "A_Assets_PINKeypad",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.AtomsTest, DemoPortalTopics.AssetsTest),
            routerState = NavigationHolders.secondaryHolder,
            typ = Assets08DemoIntent::class,
            onItem = Assets08Showcase.showcase
        )
    }
}
