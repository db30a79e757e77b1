/*
 * Registers the block-input example with the demo portal when the module initializes, listing it
 * under the UI design and input topics and tying its intent type to a preview composable.
 */
package app.inputdemo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.input.BlockInputDemo04Intent

internal class  BlockInputDemoPage : BaseModule() {
    override suspend fun initialize() {


        // The entry opens on the secondary navigation holder, BlockInputDemo04Intent routes to it,
        // and onItem supplies the content shown.
        DemoPortal.register(
            name = "BlockInput Ex.04",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests, DemoPortalTopics.InputTests
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = BlockInputDemo04Intent::class,
            onItem = BlockInputDemo04Preview.content
        )
    }
}
