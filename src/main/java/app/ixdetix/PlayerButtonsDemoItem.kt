/*
 * Registers the player-buttons page with DemoPortal during setup, under three topics and through
 * secondaryHolder, keyed by Buttons07DemoIntent. Its onItem lambda passes its receiver to
 * renderPage.
 */
package app.ixdetix

import app.base.BaseModule
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.buttons.Buttons07DemoIntent
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder

class PlayerButtonsDemoItem : BaseModule() {
    override suspend fun setup() {
        DemoPortal.register(name = "Player Buttons",
            topics = arrayOf(DemoPortalTopics.UIDesignTests, DemoPortalTopics.MoleculesTest, DemoPortalTopics.ButtonTests),
            routerState = secondaryHolder,
            typ = Buttons07DemoIntent::class,
            onItem = { PlayerButtonsDemo.renderPage(this) })
    }
}
