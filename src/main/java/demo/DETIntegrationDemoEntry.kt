package demo

import app.base.BaseModule
import app.base.ModuleParams
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.netflix.DETIntegrationDemoIntent
import app.demo4.DemoPortal
import holders.secondaryHolder

class DETIntegrationDemoEntry : BaseModule() {
    /**
     * Registers the screen with the demo portal during configuration, under NetflixTests, opened
     * by DETIntegrationDemoIntent.
     */
    override suspend fun onConfig(params: ModuleParams) {
        DemoPortal.register(
            title = "DET Integration",
            topics = arrayOf(DemoPortalTopics.NetflixTests),
            source = secondaryHolder,
            intent = DETIntegrationDemoIntent::class,
            content = DETIntegrationDemoScreen.instance,
        )
    }
}
