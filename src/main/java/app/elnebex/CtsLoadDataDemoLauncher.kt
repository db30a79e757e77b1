package app.elnebex

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.cts.CtsLoadDataDemoIntent

class CtsLoadDataDemoLauncher : BaseModule() {
    override suspend fun initialize() {
        // Lists the page under the CtsTests topic; its content renders when the entry is chosen.
        DemoPortal.register(
            name = "CTS LoadData",
            topics = arrayOf(DemoPortalTopics.CtsTests),
            routerState = secondaryHolder,
            typ = CtsLoadDataDemoIntent::class,
            onItem = CtsLoadDataDemoContent.content)
    }
}
