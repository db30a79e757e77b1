/*
 * Registers the Buttonlane02 demo in the DemoPortal under the UI design and organisms topics,
 * routed through the secondary navigation holder.
 */
package app.demo.buttonlane

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.organisms.buttonlane.Buttonlane02DemoIntent

internal class ButtonlaneDemoRegistration : BaseModule() {
    override suspend fun register() {
        // typ ties the entry to Buttonlane02DemoIntent, the same intent type that
        // buttonlane02Content's RouteScope receiver expects.
        DemoPortal.register(
            name = "O_Buttonlane Examples",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.OrganismsTests
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = Buttonlane02DemoIntent::class,
            onItem = Buttonlane02Composables.buttonlane02Content)
    }
}
