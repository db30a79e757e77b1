package app.elnebex

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.cts.CtsNpvrDemoIntent

/** The CTS NPVR demo's portal entry (ElneBexModule names it; no file held it). */
class CtsNpvrDemoLauncher : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "CTS Npvr",
            topics = arrayOf(DemoPortalTopics.CtsTests),
            routerState = secondaryHolder,
            typ = CtsNpvrDemoIntent::class,
            onItem = CtsNpvrDemoContent.content)
    }
}
