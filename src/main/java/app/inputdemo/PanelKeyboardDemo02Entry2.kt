/*
 * Adds the second PanelKeyboard demo to the demo portal when the module initializes, listed under
 * both the UI design and input test topics.
 */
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
    override suspend fun initialize() {
        // Each PanelKeyboardDemo02Intent routed on the secondary holder renders by handing its
        // route scope to the screen's content.
        DemoPortal.register(
            name = "PanelKeyboard Example 02",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.InputTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = PanelKeyboardDemo02Intent::class,
            onItem = { PanelKeyboardDemo02Screen.content(it) }
        )
    }

}
