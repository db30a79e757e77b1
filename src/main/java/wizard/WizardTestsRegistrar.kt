/*
 * Adds a "Wizard Tests" entry to the demo portal under the layer-test topic. The entry is tied to
 * the secondary navigation holder and the LayerWizardTestIntent class.
 */
package wizard

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.layertest.LayerWizardTestIntent

class WizardTestsRegistrar: BaseModule() {

    override suspend fun register() {
        DemoPortal.register(
            name = "Wizard Tests",
            topics = arrayOf(DemoPortalTopics.LayerTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = LayerWizardTestIntent::class,
            onItem = RouterItemHolder.registerItemContent
        )
    }
}
