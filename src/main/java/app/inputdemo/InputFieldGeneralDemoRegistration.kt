/*
 * When this module is initialized, it registers the input field demo with DemoPortal under two
 * topics on the secondary navigation holder, with InputFieldDemoScreen2.Content rendering each
 * InputFieldGeneralDemoIntent route.
 */
package app.inputdemo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.input.InputFieldGeneralDemoIntent

public class InputFieldGeneralDemoRegistration : BaseModule() {

    override suspend fun initialize() {
        DemoPortal.register(
            name = "InputField General",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.InputTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = InputFieldGeneralDemoIntent::class,
            onItem = { InputFieldDemoScreen2.Content(it) })
    }
}
