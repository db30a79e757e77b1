package app.elnebex

import app.base.BaseModule
import app.demo4.DemoPortal
import app.navigation.NavigationHolders.secondaryHolder
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.cts.CtsPictureValidationDemoIntent

/** The CTS picture validation demo's portal entry (ElneBexModule names it SeriesInformation). */
class SeriesInformation : BaseModule() {
    override suspend fun initialize() {
        DemoPortal.register(
            name = "CTS PictureValidation",
            topics = arrayOf(DemoPortalTopics.CtsTests),
            routerState = secondaryHolder,
            typ = CtsPictureValidationDemoIntent::class,
            onItem = CtsPictureValidationDemoContent.content)
    }
}
