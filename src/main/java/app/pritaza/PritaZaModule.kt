package app.pritaza

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.rating.Rating01DemoIntent

class PritaZaModule : BaseModule() {

    override suspend fun install() {
        // Listed under both the UI design and molecule test topics; Rating01DemoIntent routes open
        // PritaZaContent.itemContent in the secondary holder.
        DemoPortal.register(
            name = "M_Rating",
            topics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.MoleculesTest

            ),
            routerState = NavigationHolders.secondaryHolder,
            typ = Rating01DemoIntent::class,
            onItem = PritaZaContent.itemContent
        )
    }

}
