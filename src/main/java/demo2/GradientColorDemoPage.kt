/*
 * Registers the second gradient colour demo entry with the demo portal when the module
 * initializes, under the same three topics and the secondary navigation holder.
 */
package demo2

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.atoms.assets.Assets07bDemoIntent

class GradientColorDemoPage : BaseModule() {

    override suspend fun initialize() {
        // Assets07bDemoIntent is paired with Assets07Showcase.showcase.
        DemoPortal.register(
            name = "A_Gradient_Color (2)",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.AtomsTest, DemoPortalTopics.AssetsTest),
            routerState = NavigationHolders.secondaryHolder,
            typ = Assets07bDemoIntent::class,
            onItem = Assets07Showcase.showcase
        )
    }
}
