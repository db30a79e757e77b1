/*
 * Registers the maxiplayer demo entry with the demo portal when this module's suspend register
 * runs, so the entry shows PlayerDemoScreen content.
 */
package app.playerdemo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.templates.playerpages.PlayerPages02DemoIntent

class Player02DemoItem : BaseModule() {
    override suspend fun register() {
        DemoPortal.run {

            // The entry is listed under the same two topics and holder as the miniplayer entry;
            // only its name, intent and content differ.
            registerItem(
                name = "T_Player_Maxiplayer",
                topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.TemplatesTest),
                holder = NavigationHolders.secondaryHolder,
                intent = PlayerPages02DemoIntent::class,
                content = { PlayerDemoScreen.Content() },
            )
        }
    }
}
