/*
 * During module initialization, hands DemoPortal a measurement demo entry filed under the
 * composable-test and measurement-test topics, routed through the secondary navigation holder and
 * keyed by MeasurableDemoIntent.
 */
package app.composable.demos

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.measurability.MeasurableDemoIntent

class MeasurableDemoLauncher : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "Measure component structures",
            topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.MeasurementTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = MeasurableDemoIntent::class,
            onItem = MeasurableDemo.content
        )
    }
}
