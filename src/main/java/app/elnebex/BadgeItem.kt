package app.elnebex

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.cts.CtsTokenDemoIntent

/** The CTS token demo's portal entry (ElneBexModule names it BadgeItem). */
class BadgeItem : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "CTS Token",
            topics = arrayOf(DemoPortalTopics.CtsTests),
            routerState = secondaryHolder,
            typ = CtsTokenDemoIntent::class,
            onItem = CtsTokenDemoContent.content)
    }
}
