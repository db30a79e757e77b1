/*
 * Registers the custom views demo with DemoPortal when the module initializes, filing it under two
 * topics on the secondary navigation holder.
 */
package app.elvonia

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.legacycomponents.CustomViewDemoIntent

class CustomViewDemo : BaseModule() {

    override suspend fun initialize() {
        // CustomViewDemoIntent identifies this entry, and CustomViewDemos.itemContent supplies
        // what it renders.
        DemoPortal.register(
            "custom views",
            arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.InteroperabilityTests),
            NavigationHolders.secondaryHolder,
            CustomViewDemoIntent::class,
            onItem = CustomViewDemos.itemContent
        )
    }

}
