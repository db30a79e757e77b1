package uidesign.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.styles.FunctionalColorsDemoIntent

/**
 * Module to register the Functional Colors demo.
 */
class FunctionalColorsDemoEntry : BaseModule() {

    /**
     * Registers this demo with the portal.
     */
    override suspend fun g() {
        // Register this demo item with the portal
        DemoPortal.register(
            // Display name in the portal overview
            title = "Functional Colors",
            // Topics for filtering in the portal overview
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.StyleTests
            ),
            // Navigation holder for the demo page
            holder = NavigationHolders.secondaryHolder,
            // The Intent defined for this specific demo screen
            intent = FunctionalColorsDemoIntent::class,
            // The composable content lambda for this demo screen
            content = FunctionalColorsDemoItem.content
        )
    }
}
