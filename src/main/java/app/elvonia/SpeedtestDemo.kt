/*
 * Registers the speedtest demo with DemoPortal when the module initializes, filing it under two
 * topics on the secondary navigation holder.
 */
package app.elvonia

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.legacycomponents.SpeedtestDemoIntent

class SpeedtestDemo : BaseModule() {

    override suspend fun initialize() {
        // SpeedtestDemoIntent identifies this entry, and SpeedtestDemos.itemContent supplies what
        // it renders.
        DemoPortal.register(
            "Speedtest",
            arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.InteroperabilityTests),
            NavigationHolders.secondaryHolder,
            SpeedtestDemoIntent::class,
            onItem = SpeedtestDemos.itemContent
        )
    }

}
