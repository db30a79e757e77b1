/*
 * Registers the play/pause player demo with the demo portal under the UI design and organisms
 * topics, opening it through the secondary navigation holder.
 */
package demo.progressbar

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.organisms.player.PlayerPlayPauseDemoIntent

class PlayerPlayPauseDemoEntry : BaseModule() {
    override suspend fun register() {
        // typ ties the entry to PlayerPlayPauseDemoIntent, which matches the route scope type that
        // playPauseItem expects.
        DemoPortal.register(
            name = "Player Play/Pause",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.OrganismsTests
            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = PlayerPlayPauseDemoIntent::class,
            onItem = PlayerDemoComposables.playPauseItem
        )
    }
}
