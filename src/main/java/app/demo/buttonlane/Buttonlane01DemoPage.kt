/*
 * Adds the button-lane example page to the demo portal when the module starts. It files the page
 * under two topics and shows it through the secondary navigation holder.
 */
package app.demo.buttonlane

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.organisms.buttonlane.Buttonlane01DemoIntent

class Buttonlane01DemoPage: BaseModule() {
    override suspend fun initialize() {
        // The intent class is the key that links the page to the content lambda that draws it.
        DemoPortal.register(
            name = "O_Buttonlane Examples",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.OrganismsTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = Buttonlane01DemoIntent::class,
            onItem = Buttonlane01Composables.buttonlane01Content
        )
    }
}
