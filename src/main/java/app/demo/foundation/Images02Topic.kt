/*
 * Registers the TVImage 02 entry with DemoPortal under FoundationTests, keyed by
 * Images02DemoIntent on secondaryHolder, with its content supplied by
 * ImageDemoComposables.registerItemContent.
 */
package app.demo.foundation

import app.base.BaseModule
import de.meldalio.app.dev.DemoPortalTopics
import de.meldalio.app.dev.foundation.Images02DemoIntent
import app.navigation.NavigationHolders.secondaryHolder
import app.demo4.DemoPortal

class Images02Topic : BaseModule() {
    override suspend fun setup() {

        DemoPortal.register(
            name = "TVImage 02",
            topics = arrayOf(DemoPortalTopics.FoundationTests),
            routerState = secondaryHolder,
            typ = Images02DemoIntent::class,
            onItem = ImageDemoComposables.registerItemContent
        )


    }
}
