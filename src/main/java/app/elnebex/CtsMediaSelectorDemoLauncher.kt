/*
 * Registers the CTS MediaSelector demo page with the demo portal when the module initializes.
 */
package app.elnebex

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.cts.CtsMediaSelectorDemoIntent

class CtsMediaSelectorDemoLauncher : BaseModule() {
    override suspend fun initialize() {
        // Filed under the CtsTests topic, like the LoadData entry, with the secondary holder as
        // its router state.
        DemoPortal.register(
            name = "CTS MediaSelector",
            topics = arrayOf(DemoPortalTopics.CtsTests),
            routerState = secondaryHolder,
            typ = CtsMediaSelectorDemoIntent::class,
            onItem = CtsMediaSelectorDemoContent.content)
    }
}
