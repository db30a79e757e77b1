/*
 * Registers the "M_Miniplayer REC/VOD" demo entry with DemoPortal under the same three topics on
 * the main router route, tied to Miniplayer02DemoIntent. Its items are drawn by
 * MiniplayerDemoContent.routerContent, which renders the framed miniplayer page.
 */
package app.miniplayer.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.miniplayer.Miniplayer02DemoIntent

class Miniplayer02Demo : BaseModule() {
    override suspend fun register() {
        DemoPortal.register(
            name = "M_Miniplayer REC/VOD",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.MoleculesTest,
                DemoPortalTopics.MiniPlayerTests,
            ),
            routerState = NavigationHolders.mainRouterRoute,
            typ = Miniplayer02DemoIntent::class,
            onItem = MiniplayerDemoContent.routerContent
        )
    }
}
