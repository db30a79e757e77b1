package app.demo.tiles

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.tiles.Tile01DemoIntent

class Tile01DemoPortal : BaseModule() {

    /**
     * Registers "Fenvelor" under three topics. Each portal in this package uses a different
     * intent class as its key.
     */
    override suspend fun register() {
        DemoPortal.register(
            name = "Fenvelor",
            topics =
                arrayOf(
                    DemoPortalTopics.UIDesignTests,
                    DemoPortalTopics.MoleculesTest,
                    DemoPortalTopics.TileTests,
                ),
            routerState = NavigationHolders.secondaryHolder,
            typ = Tile01DemoIntent::class,
            onItem = Tile01DemoSingletons.tile01Item)
    }
}
