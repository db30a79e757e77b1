/*
 * Registers the BlockInput demo with the demo portal when the module initializes, under the UI
 * design and input topics, routed through the secondary navigation holder and drawn by
 * BlockInputDemo01Preview.content.
 */
package app.inputdemo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.input.BlockInputDemo01Intent

class BlockInputDemo01Entry : BaseModule() {
    override suspend fun initialize(): Unit {
        DemoPortal.register(
            name = "BlockInput Ex.01",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.InputTests),
            routerState = NavigationHolders.secondaryHolder(),
            typ = BlockInputDemo01Intent::class,
            onItem = BlockInputDemo01Preview.content)
    }
}
