/*
 * Registers the multifunction list item demo with DemoPortal when the module initializes. The
 * registration lists three topics, the secondary router holder and ListItem01DemoIntent as the
 * route type.
 */
package app.demo.listitem

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.listitem.ListItem01DemoIntent

class EventCode: BaseModule() {
    override suspend fun initialize() {
        // The onItem composable is ListItem01DemoContent.registerItemContent, so opening this
        // entry goes through DemoPageHost to the demo body.
        DemoPortal.register(
            name = "M_ListItem_Multifunction",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.MoleculesTest,
                DemoPortalTopics.ListItemTests,
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = ListItem01DemoIntent::class,
            onItem = ListItem01DemoContent.registerItemContent
        )
    }
}
