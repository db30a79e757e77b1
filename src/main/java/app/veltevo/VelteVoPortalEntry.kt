package app.veltevo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.uidesign.molecules.pagination.Pagination01DemoIntent

class VelteVoPortalEntry : BaseModule() {

    override suspend fun initialize() {
        // Registers Pagination01DemoIntent with routeContent on the secondary navigation holder,
        // under both the UI design and the molecule test topics.
        DemoPortal.registerItem(
            pageTitle = "M_Pagination",
            demoTopics = arrayOf(
                DemoPortalTopics.UIDesignTests,
                DemoPortalTopics.MoleculesTest,
            ),
            secondaryHolder = NavigationHolders.secondaryHolder,
            intentClazz = Pagination01DemoIntent::class,
            startComposeView = VelteVoComposables.routeContent,
        )
    }
}
