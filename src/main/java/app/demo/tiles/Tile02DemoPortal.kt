/*
 * Registers the "Functional" demo with DemoPortal under three topics, keyed by Tile02DemoIntent
 * and routed through NavigationHolders.secondaryHolder, with Tile02DemoScreens.itemLambda passed
 * as its item content.
 */
package app.demo.tiles

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.tiles.Tile02DemoIntent

class Tile02DemoPortal : BaseModule() {

    /**
     * Because register is suspend, it can only be called from a coroutine or another suspend
     * function.
     */
    override suspend fun register() {
        DemoPortal.register(
            name = "Functional",
            topics =
                arrayOf(
                    DemoPortalTopics.UIDesignTests,
                    DemoPortalTopics.MoleculesTest,
                    DemoPortalTopics.TileTests,
                ),
            routerState = NavigationHolders.secondaryHolder,
            typ = Tile02DemoIntent::class,
            onItem = Tile02DemoScreens.itemLambda)
    }
}
