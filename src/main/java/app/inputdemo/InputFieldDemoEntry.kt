/*
 * Registers the input field demo with DemoPortal when the module initializes, filing it under the
 * UI design and input topics, routing it through NavigationHolders.primarySecondary and keying it
 * by InputFieldDemoIntent.
 */
package app.inputdemo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.input.InputFieldDemoIntent

class InputFieldDemoEntry : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "InputField Example",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.InputTests,
            ),
            routerState = NavigationHolders.primarySecondary,
            typ = InputFieldDemoIntent::class,
            onItem = Bookmarks.create())
    }
}
