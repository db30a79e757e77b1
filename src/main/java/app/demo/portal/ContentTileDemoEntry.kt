/*
 * Registers a demo page titled "ContentTile" with the demo portal under three topics, opened
 * through the secondary navigation holder.
 */
package app.demo.portal

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.labels.Label02DemoIntent

internal class ContentTileDemoEntry : BaseModule() {
    override suspend fun initialize() {
        // Route type and item content both come from the Label02 demo types, so this page shows
        // whatever Label02DemoContent supplies.
        DemoPortal.register(
            name = "ContentTile",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.MoleculesTest,
                DemoPortalTopics.LabelTests,
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = Label02DemoIntent::class,
            onItem = Label02DemoContent.registerItemLambda)
    }
}
