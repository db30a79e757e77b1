/*
 * Registers the "Content" demo with DemoPortal under the same three topics as its sibling portals.
 * It is keyed by Tile03DemoIntent, routed through NavigationHolders.secondaryHolder, and uses
 * TileDemoContent.registerItemContent as its item content.
 */
package app.demo.tiles

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.tiles.Tile03DemoIntent

class Tile03DemoPortal : BaseModule() {

    override suspend fun register() {
        DemoPortal.register(
            name = "Content",
            topics =
                arrayOf(
                    DemoPortalTopics.UIDesignTests,
                    DemoPortalTopics.MoleculesTest,
                    DemoPortalTopics.TileTests,
                ),
            routerState = NavigationHolders.secondaryHolder,
            typ = Tile03DemoIntent::class,
            onItem = TileDemoContent.registerItemContent)
    }
}
