/*
 * Registers the Array+State test demo with DemoPortal under two topics when the module's register
 * step runs.
 */
package app.demo.arraystate

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.composabletests.arraystate.ArrayState1DemoIntent

class ArrayStateDemoEntry : BaseModule() {

    override suspend fun register() {
            // Binds the demo to the secondary navigation holder and ArrayState1DemoIntent, and
            // uses ArrayStateDemoComposables.content to render the item.
            DemoPortal.register(
                "Test for Array+State",
                arrayOf(DemoPortalTopics.ComposableTests, DemoPortalTopics.ArrayStateTest),
                NavigationHolders.secondaryHolder,
                ArrayState1DemoIntent::class,
                onItem = ArrayStateDemoComposables.content)
    }
}
