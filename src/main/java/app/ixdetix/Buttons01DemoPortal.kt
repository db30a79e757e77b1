/*
 * Registers one demo entry, "Primary_M", with the demo portal when the module initializes, filing
 * it under three topics and binding Buttons01DemoIntent as its type and the factory's result as
 * its item handler.
 */
package app.ixdetix

import app.base.BaseModule
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.buttons.Buttons01DemoIntent
import app.demo4.DemoPortal
import icons.demoIcon

class Buttons01DemoPortal : BaseModule() {
    override suspend fun initialize() {

        DemoPortal.register(
            "Primary_M",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.MoleculesTest, DemoPortalTopics.ButtonTests),
            icon = demoIcon(),
            typ = Buttons01DemoIntent::class,
            onItem = Buttons01DemoFactory.create()
        )


    }


}
