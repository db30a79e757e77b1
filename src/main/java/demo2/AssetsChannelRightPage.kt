/*
 * Registers the demo entry "A_Assets_Channel_Right" with DemoPortal under the UI design, atoms and
 * assets topics. It is routed through the secondary navigation holder, and Assets05DemoIntent
 * items are rendered by Assets05Demo.registerItemContent.
 */
package demo2

import app.base.BaseModule
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.atoms.assets.Assets05DemoIntent
import app.demo4.DemoPortal
import app.navigation.NavigationHolders

class AssetsChannelRightPage : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "A_Assets_Channel_Right",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.AtomsTest, DemoPortalTopics.AssetsTest),
            routerState = NavigationHolders.secondaryHolder,
            typ = Assets05DemoIntent::class,
            onItem = Assets05Demo.registerItemContent)
    }
}
