package app.compose.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.backend.LoadManifestDemoIntent

class LoadManifestDemoAction : BaseModule() {

    override suspend fun execute() {
        // Listed under BackendTests, opened in the secondary holder for LoadManifestDemoIntent,
        // with content from LoadManifestSingletons.
        DemoPortal.register(
            "TVHubs - Load Manifest",
            arrayOf(DemoPortalTopics.BackendTests),
            NavigationHolders.secondaryHolder,
            LoadManifestDemoIntent::class,
            onItem = LoadManifestSingletons.loadManifestItem)
    }

}
