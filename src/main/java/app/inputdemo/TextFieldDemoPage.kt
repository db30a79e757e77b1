/*
 * Registers the text-field example with the demo portal when the module initializes, listing it
 * under the UI design and input topics and opening it on the secondary navigation holder.
 */
package app.inputdemo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.input.TextFieldDemoIntent

internal class TextFieldDemoPage : BaseModule() {
    override suspend fun initialize() {
        // onItem takes the text-field demo content from the shared TextFieldDemoItems instance.
        DemoPortal.register(
            name = "TextField Example",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests, DemoPortalTopics.InputTests
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = TextFieldDemoIntent::class,
            onItem = TextFieldDemoItems.instance.textFieldDemo
        )
    }
}
