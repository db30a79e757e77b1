package app.compose.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.backend.DatasourceReloadDemoIntent

class DatasourceReloadTask : BaseModule() {
    /**
     * Registers the page in the demo portal under the backend-tests topic, opened by
     * DatasourceReloadDemoIntent.
     */
    override suspend fun initialize() {
        DemoPortal.register(
            title = "Update data sources",
            topic = arrayOf(DemoPortalTopics.BackendTests),
            location = NavigationHolders.secondaryHolder,
            intentClass = DatasourceReloadDemoIntent::class,
            content = { ctx -> DemoPageScreens.renderPage(ctx) }
        )
    }
}
