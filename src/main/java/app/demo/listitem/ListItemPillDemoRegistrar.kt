/*
 * Registers the M_ListItem_Pill demo with DemoPortal when the module's setup runs. The demo is
 * filed under three topics, and its ListItem02DemoIntent routes go through the secondary
 * navigation holder.
 */
package app.demo.listitem

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.listitem.ListItem02DemoIntent

class ListItemPillDemoRegistrar : BaseModule() {

    /**
     * The registered name matches the left column's subheading in Content; onItem takes
     * registerItemContent from ListItem02DemoContent.instance.
     */
    override suspend fun setup() {
        DemoPortal.register(
            name = "M_ListItem_Pill",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.MoleculesTest,
                DemoPortalTopics.ListItemTests
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = ListItem02DemoIntent::class,
            onItem = ListItem02DemoContent.instance.registerItemContent
        )
    }
}
