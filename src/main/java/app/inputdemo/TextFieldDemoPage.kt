package app.inputdemo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.input.TextFieldDemoIntent

internal class TextFieldDemoPage : BaseModule() {
    /**
     * This registers under both topic groups in the secondary holder, mapping TextFieldDemoIntent
     * to the text field demo entry.
     */
    override suspend fun initialize() {
        DemoPortal.registry.register(
            topic = "TextField Example",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests, DemoPortalTopics.InputTests
            ),
            containerHolder = NavigationHolders.secondaryHolder,
            intentType = TextFieldDemoIntent::class,
            entryPoint = TextFieldDemoItems.instance.textFieldDemo
        )
    }
}
