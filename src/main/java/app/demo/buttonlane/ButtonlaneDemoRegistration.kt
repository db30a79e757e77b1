package app.demo.buttonlane

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.organisms.buttonlane.Buttonlane02DemoIntent

/**
 * Lists the Buttonlane02 demo in the portal under both topics and routes Buttonlane02DemoIntent to
 * buttonlane02Content.
 */
internal class ButtonlaneDemoRegistration : BaseModule() {
    override suspend fun register() {
        DemoPortal.registerItem(
            title = "O_Buttonlane Examples",
            demoTopics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.OrganismsTests
            ),
            navigationHolder = NavigationHolders.secondaryHolder,
            intentClass = Buttonlane02DemoIntent::class,
            content = Buttonlane02Composables.buttonlane02Content,
        )
    }
}
