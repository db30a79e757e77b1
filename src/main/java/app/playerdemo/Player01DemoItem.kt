/*
 * Registers the miniplayer demo entry with the demo portal when this module's suspend register
 * runs, so the entry shows MiniplayerDemoScreen content.
 */
package app.playerdemo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.templates.playerpages.PlayerPages01DemoIntent

class Player01DemoItem : BaseModule() {
    override suspend fun register() {
        DemoPortal.run {

            // The entry is listed under both the UI design and template test topics, uses the
            // secondary navigation holder and is linked to its intent class.
            registerItem(
                name = "T_Player_Miniplayer",
                topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.TemplatesTest),
                holder = NavigationHolders.secondaryHolder,
                intent = PlayerPages01DemoIntent::class,
                content = { MiniplayerDemoScreen.Content() },
            )
        }
    }
}
