/*
 * Registers the demo entry "A_Gradient_Color" with DemoPortal under the UI design, atoms and
 * assets topics. It routes through the secondary holder, and Assets07DemoIntent items are rendered
 * by Assets07Demo.registerItemContent.
 */
package demo2

import app.base.BaseModule
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.atoms.assets.Assets07DemoIntent
import app.demo4.DemoPortal
import app.navigation.NavigationHolders

class GradientColorPage : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "A_Gradient_Color",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.AtomsTest, DemoPortalTopics.AssetsTest),
            routerState = NavigationHolders.secondaryHolder,
            typ = Assets07DemoIntent::class,
            onItem = Assets07Demo.registerItemContent)
    }
}
