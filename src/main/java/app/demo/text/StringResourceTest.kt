/*
 * Registers the string resource demo with DemoPortal under the composable-test and text-test
 * topics, routed through the secondary navigation holder and keyed by StringResourceDemoIntent,
 * with StringResourceDemoPage.registeredItem as the item shown for it.
 */
package app.demo.text

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.text.StringResourceDemoIntent

class StringResourceTest : BaseModule() {

    override suspend fun execute() {
        // START TAG: registration
        DemoPortal.register(
            name = "Test string resources",
            topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.TextTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = StringResourceDemoIntent::class,
            onItem = StringResourceDemoPage.registeredItem
        )
        // END TAG: registration
    }
}
