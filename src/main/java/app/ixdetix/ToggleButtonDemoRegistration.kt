/*
 * Registers the toggle-button demo with the demo portal when the module initializes. It lists the
 * demo under three portal topics and binds it to the secondary navigation holder, the
 * Buttons05DemoIntent class and BadgeModel.instance.
 */
package app.ixdetix

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.buttons.Buttons05DemoIntent

class ToggleButtonDemoRegistration: BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            "ToogleButton_M",
            arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.MoleculesTest,
                DemoPortalTopics.ButtonTests
            ),
            secondaryHolder,
            Buttons05DemoIntent::class,
            onItem = BadgeModel.instance
        )
    }
}
