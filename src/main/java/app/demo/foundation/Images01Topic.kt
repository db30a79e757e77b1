package app.demo.foundation

import app.base.BaseModule
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.foundation.Images01DemoIntent
import holder.secondaryHolder
import app.demo4.DemoPortal

class Images01Topic : BaseModule() {
    override suspend fun setup() {

        // This registers the page under FoundationTests in secondaryHolder. render takes no route
        // scope, so it is not passed on.
        DemoPortal.register(
            name = "TVImage 01",
            topic = arrayOf(DemoPortalTopics.FoundationTests),
            location = secondaryHolder,
            intentClass = Images01DemoIntent::class,
            config = { Images01Screen.Images01Content.render() }
        )


    }
}
