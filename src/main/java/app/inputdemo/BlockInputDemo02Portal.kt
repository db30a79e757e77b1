/*
 * Registers the block-input demo with DemoPortal when the module initialises, under two topics,
 * with its intent class and preview content.
 */
package app.inputdemo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.input.BlockInputDemo02Intent

class BlockInputDemo02Portal : BaseModule() {

    override suspend fun initialize() {
        val category = DemoPortalTopics.UIDesignTests
        DemoPortal.register(name = "BlockInput Ex.02", arrayOf(category, DemoPortalTopics.InputTests), NavigationHolders.secondaryHolder, BlockInputDemo02Intent::class, BlockInputDemo02Preview.content)
    }
}
