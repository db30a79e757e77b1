/*
 * Registers the progress bar demo page with DemoPortal when the module initializes, so the portal
 * can list it and render ProgressbarDemos.Content.
 */
package demo.progressbar

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.organisms.player.PlayerProgressbarDemo01Intent

class ProgressbarDemoEntry: BaseModule() {
    override suspend fun initialize() {
        // The page is filed under both the UI design and organisms topics, and is tied to
        // secondaryHolder and the intent class.
        DemoPortal.register(
            "O_Progressbar_Player Examples",
            arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.OrganismsTests),
            secondaryHolder,
            PlayerProgressbarDemo01Intent::class,
            onItem = { ProgressbarDemos.Content() }
        )
    }
}
