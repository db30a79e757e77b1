/*
 * When the module initializes, adds the "Fenvelor" page to the demo portal, tagged with three
 * topics and routed through the secondary navigation holder.
 */
package app.demo.portal

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.labels.Label01DemoIntent

/**
 * Registers the "Fenvelor" demo page in the [DemoPortal].
 */
internal class Label01DemoEntry : BaseModule() {

    override suspend fun initialize() {
        // Label01DemoIntent identifies the route, and Label01DemoContent.registerItemLambda
        // supplies what the portal draws for that item.
        DemoPortal.register(
            name = "Fenvelor",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.MoleculesTest,
                DemoPortalTopics.LabelTests,
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = Label01DemoIntent::class,
            onItem = Label01DemoContent.registerItemLambda)
    }
}
