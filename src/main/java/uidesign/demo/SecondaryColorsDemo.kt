/*
 * Registers the secondary colors demo with DemoPortal under the UI design and style test topics,
 * routed through the secondary navigation holder and typed by SecondaryColorsDemoIntent.
 */
package uidesign.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.styles.SecondaryColorsDemoIntent

class SecondaryColorsDemo : BaseModule() {

    override suspend fun initialize() {
        DemoPortal.register(
            name = "Secondary Colors",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.StyleTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = SecondaryColorsDemoIntent::class,
            onItem = MappingIds.secondaryColors()
        )
    }

}
