/*
 * Registers the animated measurement demo with the demo portal when the module initializes, so
 * that an AnimatedMeasurementDemoIntent route renders MeasurementDemo in the secondary navigation
 * holder.
 */
package app.composable.demos

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.measurability.AnimatedMeasurementDemoIntent

class AnimatedMeasurementDemo() : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "Position changes during an animation",
            topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.MeasurementTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = AnimatedMeasurementDemoIntent::class) {
            // The lambda's receiver is passed on as the route scope that render expects.
            MeasurementDemo.render(this)
        }
    }
}
