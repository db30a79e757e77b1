/*
 * Registers this demo with DemoPortal when the module initializes, under the name "Primary_L (1)"
 * and three test topics, routed through secondaryHolder and tied to Buttons02DemoIntent.
 */
package app.ixdetix

import app.base.BaseModule
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.buttons.Buttons02DemoIntent
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder

class Buttons02DemoRegistration : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "Primary_L (1)",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.MoleculesTest,
                DemoPortalTopics.ButtonTests,
            ),
            routerState = secondaryHolder,
			typ = Buttons02DemoIntent::class,
			onItem = Theme.defaultName())
    }
}
