/*
 * Registers the "M_Miniplayer LTV" demo entry with DemoPortal under three topics on the main
 * router route, tied to Miniplayer01DemoIntent. Its items are drawn by
 * MiniplayerDemoComposables.registerItemComposable rather than by the content object its sibling
 * demo uses.
 */
package app.miniplayer.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.miniplayer.Miniplayer01DemoIntent

class Miniplayer01Demo : BaseModule() {
    override suspend fun register() {
        DemoPortal.register(
            name = "M_Miniplayer LTV",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.MoleculesTest,
                DemoPortalTopics.MiniPlayerTests,
            ),
            routerState = NavigationHolders.mainRouterRoute,
            typ = Miniplayer01DemoIntent::class,
            onItem = MiniplayerDemoComposables.registerItemComposable)
    }
}
