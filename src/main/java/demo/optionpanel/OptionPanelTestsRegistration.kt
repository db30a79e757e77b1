/*
 * Plugs the option panel test page into the demo portal under the layer-tests topic.
 */
package demo.optionpanel

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.layertest.LayerOptionPanelTestIntent

class OptionPanelTestsRegistration : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "Option Panel Tests",
            topics = arrayOf(DemoPortalTopics.LayerTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = LayerOptionPanelTestIntent::class
        ) {
            // Passes the route scope receiver, so Content can build its container tag from the
            // location id.
            OptionPanelTestsContent.Content(this)
        }
    }
}
