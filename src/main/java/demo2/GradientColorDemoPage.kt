package demo2

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.atoms.assets.Assets07bDemoIntent

/**
 * Registers this page with DemoPortal when the module initializes; it is opened through
 * Assets07bDemoIntent on the secondary navigation holder.
 */
class GradientColorDemoPage : BaseModule() {

    override suspend fun initialize() {
        DemoPortal.register(
            title = "A_Gradient_Color (2)",
            tags = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.AtomsTest, DemoPortalTopics.AssetsTest),
            navRoutesHolder = NavigationHolders.secondaryHolder,
            intentClass = Assets07bDemoIntent::class,
            content = Assets07Showcase.instance.showcase
        )
    }
}
