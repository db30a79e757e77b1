package demo2

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.atoms.assets.Assets09DemoIntent

class GradientsPlayerDemoPage : BaseModule() {

    override suspend fun initialize() {
        // Registers the gradients player showcase under the same three topics; Assets09DemoIntent
        // opens it on the secondary navigation holder.
        DemoPortal.register(
            title = "A_Gradients_Player",
            tags = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.AtomsTest, DemoPortalTopics.AssetsTest),
            navRoutesHolder = NavigationHolders.secondaryHolder,
            intentClass = Assets09DemoIntent::class,
            content = Assets09Showcase.instance.showcase
        )
    }
}
