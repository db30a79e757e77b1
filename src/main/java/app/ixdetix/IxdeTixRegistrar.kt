package app.ixdetix

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.buttons.IxdeTixIntent

class IxdeTixRegistrar : BaseModule() {
    override suspend fun initialize() {
        // Lists this screen under three topics, shown through the secondary holder and opened with
        // IxdeTixIntent. The factory's content is created once here.
        DemoPortal.register(
            "Primary_L (2)",
            DemoPortalTopics.UIDesignTests,
            DemoPortalTopics.MoleculesTest,
            DemoPortalTopics.ButtonTests,
            routerState = NavigationHolders.secondaryHolder,
            typ = IxdeTixIntent::class,
            onItem = IxdeTixFactory.create())
    }
}
