/*
 * Registers the "Portrait" demo with DemoPortal under three topics, keyed by Tile04DemoIntent and
 * routed through NavigationHolders.secondaryHolder. Its item content,
 * PortraitDemoComposables.registerItemContent, goes through Tile03PreviewHolder to reach the
 * portrait tile layout.
 */
package app.demo.tiles

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.tiles.Tile04DemoIntent

class Tile04DemoPortal : BaseModule() {

    override suspend fun register() {
        DemoPortal.register(
            name = "Portrait",
            topics =
                arrayOf(
                    DemoPortalTopics.UIDesignTests,
                    DemoPortalTopics.MoleculesTest,
                    DemoPortalTopics.TileTests,
                ),
            routerState = NavigationHolders.secondaryHolder,
            typ = Tile04DemoIntent::class,
            onItem = PortraitDemoComposables.registerItemContent)
    }
}
