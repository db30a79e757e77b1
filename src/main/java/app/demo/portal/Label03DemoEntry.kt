/*
 * Adds the "Metadata" page to the demo portal at module initialization, under the same three
 * topics and secondary holder as the other label entries.
 */
package app.demo.portal

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.labels.Label03DemoIntent

/**
 * Registers the "Metadata" demo page in the [DemoPortal].
 */
internal class Label03DemoEntry : BaseModule() {

    override suspend fun initialize() {
        // Item rendering goes through Label03DemoScreens.itemContent, which reaches the layout by
        // way of Label03PreviewHost.
        DemoPortal.register(
            name = "Metadata",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.MoleculesTest,
                DemoPortalTopics.LabelTests,
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = Label03DemoIntent::class,
            onItem = Label03DemoScreens.itemContent)
    }
}
