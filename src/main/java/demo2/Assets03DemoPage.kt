/*
 * Registers the gradient tile demo with the demo portal during module initialization, using the
 * same three topics and secondary holder as the other asset pages.
 */
package demo2

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.atoms.assets.Assets03DemoIntent

class Assets03DemoPage : BaseModule() {
    override suspend fun initialize() {
        // The item content is ShaderDemoScreens.registerItemLambda, from the same object whose
        // demoPageLambda Assets03Preview renders.
        DemoPortal.register(
            name = "A_Gradients_Tile",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.AtomsTest,
                DemoPortalTopics.AssetsTest
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = Assets03DemoIntent::class,
            onItem = ShaderDemoScreens.registerItemLambda
        )
    }
}
