/*
 * Registers the datasource-reload demo entry with DemoPortal during module initialization, giving
 * it a title, the BackendTests topic, the secondary navigation holder, an intent type and an item.
 */
package app.compose.demo

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.backend.DatasourceReloadDemoIntent

class DatasourceReloadTask : BaseModule() {
    override suspend fun initialize() {
        // onItem reuses the shared item held by DatasourceReloadSingletons.
        DemoPortal.register(
            name = "Update data sources",
            topics = arrayOf(DemoPortalTopics.BackendTests),
            routerState = NavigationHolders.secondaryHolder,
            typ = DatasourceReloadDemoIntent::class,
            onItem = DatasourceReloadSingletons.datasourceReloadItem
        )
    }
}
