/*
 * Registers the DET demo in the demo portal under NetflixTests during module configuration.
 */
package demo

import app.base.BaseModule
import app.base.ModuleParams
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.netflix.DETIntegrationDemoIntent
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder

class DETIntegrationDemoEntry : BaseModule() {
    override suspend fun onConfig(params: ModuleParams) {
        // Routes open on the secondary holder, and onItem hands its route-scope receiver to
        // Content as ctx.
        DemoPortal.register(
            name = "DET Integration",
            topics = arrayOf(DemoPortalTopics.NetflixTests),
            routerState = secondaryHolder,
            typ = DETIntegrationDemoIntent::class,
            onItem = { DETIntegrationDemo.Content(this) })
    }
}
