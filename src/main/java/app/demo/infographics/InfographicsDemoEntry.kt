/*
 * Registers the infographics examples with the demo portal when the module initializes. The entry
 * is filed under two topics and routed through the secondary navigation holder, and
 * InfographicsDemoComposables.infographicsItem renders it.
 */
package app.demo.infographics

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.infographics.InfographicsDemoIntent

class InfographicsDemoEntry : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "M_Infographics Examples",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.MoleculesTest
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = InfographicsDemoIntent::class,
            onItem = InfographicsDemoComposables.infographicsItem
        )
    }
}
