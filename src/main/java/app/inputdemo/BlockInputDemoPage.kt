package app.inputdemo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.input.BlockInputDemo04Intent

internal class  BlockInputDemoPage : BaseModule() {
    override suspend fun initialize() {


        // Same holder and topics as the TextField page; only the label, intent type and entry
        // point differ.
        DemoPortal.registry.register(
            topic = "BlockInput Ex.04",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests, DemoPortalTopics.InputTests
            ),
            containerHolder = NavigationHolders.secondaryHolder,
            intentType = BlockInputDemo04Intent::class,
            entryPoint = BlockInputDemo04Preview.content
        )
    }
}
