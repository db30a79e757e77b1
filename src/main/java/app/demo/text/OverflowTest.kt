/*
 * Registers the "Overflow" demo with DemoPortal under the composable-test and text-test topics,
 * routed through the secondary navigation holder and keyed by OverflowDemoIntent, reusing
 * DemoComposables.overflowDemoContent as its item.
 */
package app.demo.text

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.text.OverflowDemoIntent

class OverflowTest : BaseModule() {

    override suspend fun execute() {
        // START TAG: register
        DemoPortal.register(
            name = "Test \"Overflow\"",
            topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.TextTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = OverflowDemoIntent::class,
            onItem = DemoComposables.overflowDemoContent
        )
        // END TAG: register
    }
}
