/*
 * Registers the full-height left channel demo with the demo portal when the module initializes,
 * using the shared topic set and the secondary navigation holder.
 */
package demo2

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.atoms.assets.Assets04bDemoIntent

class Assets04bDemoPage : BaseModule() {
    override suspend fun initialize() {
        // The portal item uses PageDemoComposables.itemDemoContent, while Assets04bPreview renders
        // pageFrameContent from the same object.
        DemoPortal.register(
            name = "A_Channel_Left_Full_Height",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.AtomsTest,
                DemoPortalTopics.AssetsTest
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = Assets04bDemoIntent::class,
            onItem = PageDemoComposables.itemDemoContent
        )
    }
}
