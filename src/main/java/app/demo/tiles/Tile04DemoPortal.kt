package app.demo.tiles

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.tiles.Tile04DemoIntent

class Tile04DemoPortal : BaseModule() {

    /**
     * Registers "Portrait" under the same three topics, keyed by Tile04DemoIntent, with content
     * from PortraitDemoComposables.
     */
    override suspend fun register() {
        DemoPortal.registry.register(
            title = "Portrait",
            topics =
                arrayOf(
                    DemoPortalTopics.UIDesignTests,
                    DemoPortalTopics.MoleculesTest,
                    DemoPortalTopics.TileTests,
                ),
            topLevelNavHolder = NavigationHolders.secondaryHolder,
            key = Tile04DemoIntent::class,
            content = PortraitDemoComposables.registerItemContent,
        )
    }
}
