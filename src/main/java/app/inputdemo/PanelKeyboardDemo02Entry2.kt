package app.inputdemo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.input.PanelKeyboardDemo02Intent

/*
 * Registers the demo screen in the demo portal.
 */
class PanelKeyboardDemo02Entry2 : BaseModule() {
    /**
     * Runs when the module initialises. The demo is listed under both topics, and its content
     * lambda hands the route scope straight to the screen.
     */
    override suspend fun initialize() {
        DemoPortal.registry.register(
            name = "PanelKeyboard Example 02",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.InputTests),
            holder = NavigationHolders.secondaryHolder,
            intentClass = PanelKeyboardDemo02Intent::class,
            content = { PanelKeyboardDemo02Screen.content(it) }
        )
    }

}
