/*
 * Registers the measure-translate demo with the demo portal when the module's suspend register
 * hook runs, listing it under the composable and measurement test topics.
 */
package app.composable.demos

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.measurability.MeasurableTranslateDemoIntent

class MeasurableTranslateDemoEntry : BaseModule() {
    override suspend fun register() {
        // typ ties the entry to MeasurableTranslateDemoIntent, routing goes through the secondary
        // navigation holder, and onItem receives MeasurableTranslateDemo.content.
        DemoPortal.register(name = "Measure translate component",
            topics = arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.MeasurementTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = MeasurableTranslateDemoIntent::class,
            onItem = MeasurableTranslateDemo.content
        )
    }
}
